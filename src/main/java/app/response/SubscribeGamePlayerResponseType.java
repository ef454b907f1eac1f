package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class SubscribeGamePlayerResponseType extends XmlDescriptor {
    SubscribeGamePlayerResponseType(Class cls, String tag) {
        super(cls, tag);
    }

    public XmlModel createModel() {
        return new SubscribeGamePlayerResponse();
    }
}
