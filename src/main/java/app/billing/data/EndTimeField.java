/*
 * Maps the end time of a PromotionInfo to and from its XML string, unparsed; it must only be given
 * a PromotionInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class EndTimeField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((PromotionInfo) xmlModel).endTime;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((PromotionInfo) xmlModel).endTime = xmlValue;
    }
}
