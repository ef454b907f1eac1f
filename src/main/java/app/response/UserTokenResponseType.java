/*
 * Descriptor subtype whose createModel returns a new, empty UserTokenResponse for the
 * usertokenresponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class UserTokenResponseType extends XmlDescriptor {
	UserTokenResponseType(Class modelClass, String tag) {
		super(modelClass, tag);
	}

	public XmlModel createModel() {
		return new UserTokenResponse();
	}
}
