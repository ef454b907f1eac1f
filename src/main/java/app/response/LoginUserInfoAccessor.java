package app.response;

import app.billing.data.UserInfo;
import app.data.field.ObjectField;
import app.xml.XmlModel;

class LoginUserInfoAccessor extends ObjectField {
	LoginUserInfoAccessor(Class cls) {
		super(cls);
	}
	public XmlModel resolve(XmlModel mm) {
		LoginResponse m = ((LoginResponse)mm);
		return m.getUserInfo();
	}
	public void link(XmlModel parent, XmlModel child) {
		LoginResponse p = ((LoginResponse)parent);
		p.userInfo = ((UserInfo)child);
	}
}
