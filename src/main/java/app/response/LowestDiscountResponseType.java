package app.response;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class LowestDiscountResponseType extends XmlDescriptor {
    LowestDiscountResponseType(Class cls, String tag) {
        super(cls, tag);
    }

    public XmlModel createModel() {
        return new LowestDiscountResponse();
    }
}
