/*
 * Maps the discount type of a DiscountInfo to and from its XML string; it must only be given a
 * DiscountInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class DiscountTypeField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((DiscountInfo) xmlModel).discountType;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((DiscountInfo) xmlModel).discountType = xmlValue;
    }
}
