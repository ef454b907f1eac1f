/*
 * Descriptor subtype whose createModel returns a new, empty LowestDiscountResponse for the
 * lowestdiscountresponse tag.
 */
package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class LowestDiscountResponseType extends XmlDescriptor {
    LowestDiscountResponseType(Class modelClass, String tag) {
        super(modelClass, tag);
    }

    public XmlModel createModel() {
        return new LowestDiscountResponse();
    }
}
