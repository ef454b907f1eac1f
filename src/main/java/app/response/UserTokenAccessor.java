/*
 * String accessor for the usertoken entry, reading and writing UserTokenResponse's package-private
 * userToken field directly.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class UserTokenAccessor extends StringField {
	public String getString(XmlModel model) {
		return ((UserTokenResponse)model).userToken;
	}
	public void setString(XmlModel model, String value) {
		((UserTokenResponse)model).userToken = value;
	}
}
