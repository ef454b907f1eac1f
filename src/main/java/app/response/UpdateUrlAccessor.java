package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class UpdateUrlAccessor extends StringField {
	public String getString(XmlModel mm) {
		UpdateVersionResponse m = ((UpdateVersionResponse)mm);
		return m.updateUrl;
	}
	public void setString(XmlModel mm, String val) {
		UpdateVersionResponse m = ((UpdateVersionResponse)mm);
		m.updateUrl = (val);
	}
}
