package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class PushMessageResponseType extends XmlDescriptor {
    PushMessageResponseType(Class cls, String tag) {
        super(cls, tag);
    }

    public XmlModel createModel() {
        return new PushMessageResponse();
    }
}
