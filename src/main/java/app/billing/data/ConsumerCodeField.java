/*
 * Maps the consumer code of a ConsumerCodeInfo to and from its XML string; it must only be given a
 * ConsumerCodeInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class ConsumerCodeField extends StringField {

    @Override
    public String getString(XmlModel xmlModel) {
        return ((ConsumerCodeInfo) xmlModel).consumerCode;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((ConsumerCodeInfo) xmlModel).consumerCode = xmlValue;
    }
}
