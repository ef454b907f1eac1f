package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class TokenExpiredTimeAccessor extends StringField {
    @Override
    public String getString(XmlModel mm) {
        UserTokenResponse m = ((UserTokenResponse) mm);
        return m.tokenExpiredTime;
    }

    @Override
    public void setString(XmlModel mm, String value) {
        UserTokenResponse m = ((UserTokenResponse) mm);
        m.tokenExpiredTime = value;
    }
}
