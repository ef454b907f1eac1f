/*
 * String accessor for the uid entry, reading and writing SubscribeAuthResponse's package-private
 * uid field directly.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class UidAccessor extends StringField {
	public String getString(XmlModel model) {
		return ((SubscribeAuthResponse) model).uid;
	}
	public void setString(XmlModel model, String value) {
		((SubscribeAuthResponse) model).uid = value;
	}
}
