package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class LoginGameIdAccessor extends StringField {
	public String getString(XmlModel mm) {
		LoginResponse m = ((LoginResponse)mm);
		return m.gameId;
	}
	public void setString(XmlModel mm, String val) {
		LoginResponse m = ((LoginResponse)mm);
		m.gameId = (val);
	}
}
