/*
 * Descriptor whose createModel returns a new empty UserInfo for the registered fields to fill.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class UserInfoDescriptor extends XmlDescriptor {
    UserInfoDescriptor(final Class<? extends XmlModel> userInfoClass,
                       final String xmlRoute) {
        super(userInfoClass, xmlRoute);
    }

    @Override
    public XmlModel createModel() {
        return new UserInfo();
    }
}
