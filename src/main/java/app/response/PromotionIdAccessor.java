/*
 * String accessor for the promotionid entry, casting the model to LowestDiscountResponse and
 * calling its promotion id getter and setter.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class PromotionIdAccessor extends StringField {
    public String getString(XmlModel model) {
        return ((LowestDiscountResponse) model).getPromotionId();
    }

    public void setString(XmlModel model, String value) {
        ((LowestDiscountResponse) model).setPromotionId(value);
    }
}
