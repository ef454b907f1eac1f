package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class RecommendGameInfoResponseType extends XmlDescriptor {
    RecommendGameInfoResponseType(Class cls, String tag) {
        super(cls, tag);
    }
    public XmlModel createModel() {
        return new RecommendGameInfoResponse();
    }
}
