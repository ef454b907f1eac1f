/*
 * Maps the discount id of a DiscountInfo to and from its XML string; it must only be given a
 * DiscountInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class DiscountIdField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((DiscountInfo) xmlModel).discountId;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((DiscountInfo) xmlModel).discountId = xmlValue;
    }
}
