package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class SubscribeAuthResponseType extends XmlDescriptor {
    SubscribeAuthResponseType(Class cls, String tag) {
        super(cls, tag);
    }

    public XmlModel createModel() {
        return new SubscribeAuthResponse();
    }
}
