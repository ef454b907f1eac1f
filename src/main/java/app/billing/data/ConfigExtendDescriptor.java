/*
 * Descriptor whose createModel returns a new empty ConfigExtend for the registered fields to fill.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class ConfigExtendDescriptor extends XmlDescriptor {
    ConfigExtendDescriptor(final Class<? extends XmlModel> xmlModelClass,
                               final String xmlRoute) {
        super(xmlModelClass, xmlRoute);
    }

    @Override
    public XmlModel createModel() {
        return new ConfigExtend();
    }
}
