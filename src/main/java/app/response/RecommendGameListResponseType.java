package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class RecommendGameListResponseType extends XmlDescriptor {
    RecommendGameListResponseType(Class cls, String tag) {
        super(cls, tag);
    }
    public XmlModel createModel() {
        return new RecommendGameListResponse();
    }
}
