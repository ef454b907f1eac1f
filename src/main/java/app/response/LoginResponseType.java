package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class LoginResponseType extends XmlDescriptor {
	LoginResponseType(Class cls, String tag) {
		super(cls, tag);
	}

	public XmlModel createModel() {
		return new LoginResponse();
	}
}
