/*
 * Descriptor subtype whose createModel returns a new, empty UpdateVersionResponse for the
 * updateversionresponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class UpdateVersionResponseType extends XmlDescriptor {
    UpdateVersionResponseType(Class modelClass, String tag) {
        super(modelClass, tag);
    }

    public XmlModel createModel() {
        return new UpdateVersionResponse();
    }
}
