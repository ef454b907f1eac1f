/*
 * Object accessor for promotioninfo. resolve returns the PromotionInfo nested in a
 * LowestDiscountResponse, and link stores a child model there after casting it to PromotionInfo.
 */
package app.response;

import app.billing.data.PromotionInfo;
import app.data.field.ObjectField;
import app.xml.XmlModel;

class PromotionInfoAccessor extends ObjectField {
    PromotionInfoAccessor(Class valueType) {
        super(valueType);
    }

    public XmlModel resolve(XmlModel model) {
        return ((LowestDiscountResponse) model).getPromotionInfo();
    }

    public void link(XmlModel parent, XmlModel child) {
        ((LowestDiscountResponse) parent).setPromotionInfo((PromotionInfo) child);
    }
}
