/*
 * String accessor for the tokenexpiredtime entry, reading and writing UserTokenResponse's
 * tokenExpiredTime field directly as text.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class TokenExpiredTimeAccessor extends StringField {
    @Override
    public String getString(XmlModel model) {
        return ((UserTokenResponse) model).tokenExpiredTime;
    }

    @Override
    public void setString(XmlModel model, String value) {
        ((UserTokenResponse) model).tokenExpiredTime = value;
    }
}
