/*
 * Descriptor whose createModel returns a new empty ImageInfo for the registered field to fill.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class ImageInfoDescriptor extends XmlDescriptor {
    ImageInfoDescriptor(final Class<? extends XmlModel> xmlModelClass,
                        final String xmlRoute) {
        super(xmlModelClass, xmlRoute);
    }

    @Override
    public XmlModel createModel() {
        return new ImageInfo();
    }
}
