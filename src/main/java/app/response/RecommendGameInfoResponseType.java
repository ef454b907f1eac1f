/*
 * Descriptor subtype whose createModel returns a new, empty RecommendGameInfoResponse for the
 * recommendgameinforesponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class RecommendGameInfoResponseType extends XmlDescriptor {
    RecommendGameInfoResponseType(Class modelClass, String tag) {
        super(modelClass, tag);
    }
    public XmlModel createModel() {
        return new RecommendGameInfoResponse();
    }
}
