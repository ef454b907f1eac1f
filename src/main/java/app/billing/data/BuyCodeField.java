/*
 * Maps the buy code of a BuyInfo to and from its XML string; it must only be given a BuyInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class BuyCodeField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((BuyInfo) xmlModel).buyCode;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((BuyInfo) xmlModel).buyCode = xmlValue;
    }
}
