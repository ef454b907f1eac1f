/*
 * Descriptor subtype whose createModel returns a new, empty SubscribeAuthResponse for the
 * subscribeauthresponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class SubscribeAuthResponseType extends XmlDescriptor {
    SubscribeAuthResponseType(Class modelClass, String tag) {
        super(modelClass, tag);
    }

    public XmlModel createModel() {
        return new SubscribeAuthResponse();
    }
}
