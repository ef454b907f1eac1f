/*
 * Descriptor subtype whose createModel returns a new, empty SubscribeGamePlayerResponse for the
 * subscribegameplayerresponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class SubscribeGamePlayerResponseType extends XmlDescriptor {
    SubscribeGamePlayerResponseType(Class modelClass, String tag) {
        super(modelClass, tag);
    }

    public XmlModel createModel() {
        return new SubscribeGamePlayerResponse();
    }
}
