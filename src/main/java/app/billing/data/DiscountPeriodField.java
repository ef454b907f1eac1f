/*
 * Maps the discount period of a DiscountInfo to and from its XML string; it must only be given a
 * DiscountInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class DiscountPeriodField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((DiscountInfo) xmlModel).discountPeriod;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((DiscountInfo) xmlModel).discountPeriod = xmlValue;
    }
}
