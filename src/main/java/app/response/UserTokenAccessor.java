package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class UserTokenAccessor extends StringField {
	public String getString(XmlModel mm) {
		UserTokenResponse m = ((UserTokenResponse)mm);
		return m.userToken;
	}
	public void setString(XmlModel mm, String val) {
		UserTokenResponse m = ((UserTokenResponse)mm);
		m.userToken = (val);
	}
}
