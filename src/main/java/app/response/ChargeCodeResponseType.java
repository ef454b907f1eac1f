package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class ChargeCodeResponseType extends XmlDescriptor{
	ChargeCodeResponseType(Class cls, String tag) {
		super(cls, tag);
	}

	public XmlModel createModel() {
		return new ChargeCodeResponse();
	}
}
