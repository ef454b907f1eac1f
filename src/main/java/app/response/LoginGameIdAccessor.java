/*
 * String accessor for the gameid entry that reads and writes LoginResponse's package-private
 * gameId field.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class LoginGameIdAccessor extends StringField {
	public String getString(XmlModel model) {
		return ((LoginResponse)model).gameId;
	}
	public void setString(XmlModel model, String value) {
		((LoginResponse)model).gameId = value;
	}
}
