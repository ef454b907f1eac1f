/*
 * Reads and writes the CmccPhoneFilter value of a ConfigExtend through its accessors, so the XML
 * layer can fill it by tag.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class CmccPhoneFilterField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((ConfigExtend) xmlModel).getCmccPhoneFilter();
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((ConfigExtend) xmlModel).setCmccPhoneFilter(xmlValue);
    }
}
