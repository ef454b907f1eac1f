/*
 * Descriptor subtype whose createModel returns a new, empty SubscribeResponse for the
 * subscriberesponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class SubscribeResponseType extends XmlDescriptor {

    SubscribeResponseType(Class modelClass, String tag) {
        super(modelClass, tag);
    }

    public XmlModel createModel() {
        return new SubscribeResponse();
    }
}
