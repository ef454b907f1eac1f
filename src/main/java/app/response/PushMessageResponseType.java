/*
 * Descriptor subtype whose createModel returns a new, empty PushMessageResponse, the model behind
 * the messageresponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class PushMessageResponseType extends XmlDescriptor {
    PushMessageResponseType(Class modelClass, String tag) {
        super(modelClass, tag);
    }

    public XmlModel createModel() {
        return new PushMessageResponse();
    }
}
