/*
 * Descriptor subtype whose createModel returns a new, empty ChargeCodeResponse for the
 * chargecoderesponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class ChargeCodeResponseType extends XmlDescriptor{
	ChargeCodeResponseType(Class modelClass, String tag) {
		super(modelClass, tag);
	}

	public XmlModel createModel() {
		return new ChargeCodeResponse();
	}
}
