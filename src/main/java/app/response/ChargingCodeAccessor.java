/*
 * String accessor for ChargeCodeResponse's chargeCode. Because of the cast, passing any other
 * model type throws ClassCastException.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class ChargingCodeAccessor extends StringField {
	public String getString(XmlModel model) {
		return ((ChargeCodeResponse)model).getChargeCode();
	}
	
	public void setString(XmlModel model, String value) {
		((ChargeCodeResponse)model).setChargeCode(value);
	}
}
