/*
 * String accessor mapping the downloadurl entry to GameDownloadResponse's download URL through its
 * getter and setter.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class DownloadUrlAccessor extends StringField {
	public String getString(XmlModel model) {
		return ((GameDownloadResponse)model).getDownloadUrl();
	}
	public void setString(XmlModel model, String value) {
		((GameDownloadResponse)model).setDownloadUrl(value);
	}
}
