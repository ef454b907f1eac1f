/*
 * Descriptor subtype whose createModel returns a new, empty RecommendGameListResponse for the
 * recommendgamelistresponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class RecommendGameListResponseType extends XmlDescriptor {
    RecommendGameListResponseType(Class modelClass, String tag) {
        super(modelClass, tag);
    }
    public XmlModel createModel() {
        return new RecommendGameListResponse();
    }
}
