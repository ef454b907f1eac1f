/*
 * Maps the raw price text of a ConsumerCodeInfo; conversion to int happens later, in getPrice.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PriceField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((ConsumerCodeInfo) xmlModel).price;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((ConsumerCodeInfo) xmlModel).price = xmlValue;
    }
}
