package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class SubscribeResponseType extends XmlDescriptor {

    SubscribeResponseType(Class cls, String tag) {
        super(cls, tag);
    }

    public XmlModel createModel() {
        return new SubscribeResponse();
    }
}
