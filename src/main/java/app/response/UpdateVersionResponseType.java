package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class UpdateVersionResponseType extends XmlDescriptor {
    UpdateVersionResponseType(Class cls, String tag) {
        super(cls, tag);
    }

    public XmlModel createModel() {
        return new UpdateVersionResponse();
    }
}
