/*
 * Maps the content id of a BuyInfo to and from its XML string; it must only be given a BuyInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class ContentIdField extends StringField {

    @Override
    public String getString(XmlModel xmlModel) {
        return ((BuyInfo) xmlModel).contentId;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((BuyInfo) xmlModel).contentId = xmlValue;
    }
}
