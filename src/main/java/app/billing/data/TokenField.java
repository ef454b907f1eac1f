/*
 * Maps the token of a UserToken through its accessors; it must only be given a UserToken.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class TokenField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((UserToken) xmlModel).getToken();
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((UserToken) xmlModel).setToken(xmlValue);
    }
}
