package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class UidAccessor extends StringField {
	public String getString(XmlModel mm) {
		SubscribeAuthResponse m = ((SubscribeAuthResponse) mm);
		return m.uid;
	}
	public void setString(XmlModel mm, String val) {
		SubscribeAuthResponse m = ((SubscribeAuthResponse) mm);
		m.uid = (val);
	}
}
