/*
 * String accessor for the updateurl entry, reading and writing UpdateVersionResponse's updateUrl
 * field directly.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class UpdateUrlAccessor extends StringField {
	public String getString(XmlModel model) {
		return ((UpdateVersionResponse)model).updateUrl;
	}
	public void setString(XmlModel model, String value) {
		((UpdateVersionResponse)model).updateUrl = value;
	}
}
