/*
 * Descriptor whose createModel returns a new empty DiscountInfo for the registered fields to fill.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class DiscountInfoDescriptor extends XmlDescriptor {
    DiscountInfoDescriptor(final Class<? extends XmlModel> xmlModelClass,
                           final String xmlRoute) {
        super(xmlModelClass, xmlRoute);
    }

    @Override
    public XmlModel createModel() {
        return new DiscountInfo();
    }
}
