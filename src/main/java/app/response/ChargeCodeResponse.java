/*
 * Response model holding one charge code. descriptor() builds a ChargeCodeResponseType and maps
 * the chargingcode entry to the chargeCode property through ChargingCodeAccessor.
 */
package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class ChargeCodeResponse extends Response {
	private String chargeCode;
	
	public static XmlDescriptor descriptor() {
    	final XmlDescriptor descriptor = new ChargeCodeResponseType(ChargeCodeResponse.class, "chargecoderesponse");
    	descriptor.getEntries().put("chargingcode", new ChargingCodeAccessor());
    	return descriptor;
	}
	
	public void setChargeCode( String value) {this.chargeCode = value; }
	public String getChargeCode() { return this.chargeCode; }
}
