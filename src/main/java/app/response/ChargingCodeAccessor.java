package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class ChargingCodeAccessor extends StringField {
	public String getString(XmlModel mm) {
		ChargeCodeResponse m = ((ChargeCodeResponse)mm);
		return m.getChargeCode();
	}
	
	public void setString(XmlModel mm, String val) {
		ChargeCodeResponse m = ((ChargeCodeResponse)mm);
		m.setChargeCode(val);
	}
}
