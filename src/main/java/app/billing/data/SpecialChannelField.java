/*
 * Reads and writes the special channel of a ConfigExtend through its accessors, so the XML layer
 * can fill it by tag.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class SpecialChannelField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((ConfigExtend) xmlModel).getSpecialChannel();
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((ConfigExtend) xmlModel).setSpecialChannel(xmlValue);
    }
}
