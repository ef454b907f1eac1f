package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class DownloadUrlAccessor extends StringField {
	public String getString(XmlModel mm) {
		GameDownloadResponse m = ((GameDownloadResponse)mm);
		return m.getDownloadUrl();
	}
	public void setString(XmlModel mm, String val) {
		GameDownloadResponse m = ((GameDownloadResponse)mm);
		m.setDownloadUrl(val);
	}
}
