/*
 * Maps the promotion id of a PromotionInfo to and from its XML string; it must only be given a
 * PromotionInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PromotionIdField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((PromotionInfo) xmlModel).promotionId;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((PromotionInfo) xmlModel).promotionId = xmlValue;
    }
}
