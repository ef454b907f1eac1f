/*
 * Maps the uid of a UserInfo to and from its XML string; it must only be given a UserInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class UidField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((UserInfo) xmlModel).uid;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((UserInfo) xmlModel).uid = xmlValue;
    }
}
