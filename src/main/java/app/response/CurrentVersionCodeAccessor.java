/*
 * String accessor for the currentversioncode entry, reading and writing UpdateVersionResponse's
 * package-private currentVersionCode field directly.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class CurrentVersionCodeAccessor extends StringField {
	public String getString(XmlModel model) {
		return ((UpdateVersionResponse)model).currentVersionCode;
	}
	public void setString(XmlModel model, String value) {
		((UpdateVersionResponse)model).currentVersionCode = value;
	}
}
