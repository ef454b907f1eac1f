package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class SubscribeGameIdAccessor extends StringField {
    public String getString(XmlModel mm) {
        SubscribeAuthResponse m = ((SubscribeAuthResponse) mm);
        return m.gameId;
    }

    public void setString(XmlModel mm, String val) {
        SubscribeAuthResponse m = ((SubscribeAuthResponse) mm);
        m.gameId = (val);
    }
}
