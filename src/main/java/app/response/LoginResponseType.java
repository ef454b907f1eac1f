/*
 * Descriptor subtype whose createModel returns a new, empty LoginResponse.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class LoginResponseType extends XmlDescriptor {
	LoginResponseType(Class modelClass, String tag) {
		super(modelClass, tag);
	}

	public XmlModel createModel() {
		return new LoginResponse();
	}
}
