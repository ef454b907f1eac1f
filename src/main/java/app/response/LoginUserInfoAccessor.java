/*
 * Object accessor for userinfo. resolve returns LoginResponse's UserInfo through its getter, and
 * link casts a child model to UserInfo and assigns it to the field.
 */
package app.response;

import app.billing.data.UserInfo;
import app.data.field.ObjectField;
import app.xml.XmlModel;

class LoginUserInfoAccessor extends ObjectField {
	LoginUserInfoAccessor(Class valueType) {
		super(valueType);
	}
	public XmlModel resolve(XmlModel model) {
		return ((LoginResponse)model).getUserInfo();
	}
	public void link(XmlModel parent, XmlModel child) {
		((LoginResponse)parent).userInfo = (UserInfo)child;
	}
}
