package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class UserTokenResponseType extends XmlDescriptor {
	UserTokenResponseType(Class cls, String tag) {
		super(cls, tag);
	}

	public XmlModel createModel() {
		return new UserTokenResponse();
	}
}
