/*
 * Object accessor for the discountinfo entry. resolve returns the nested DiscountInfo held by a
 * LowestDiscountResponse, and link stores a child model there after casting it to DiscountInfo.
 */
package app.response;

import app.billing.data.DiscountInfo;
import app.data.field.ObjectField;
import app.xml.XmlModel;

class DiscountInfoAccessor extends ObjectField {
    DiscountInfoAccessor(Class valueType) {
        super(valueType);
    }

    public XmlModel resolve(XmlModel model) {
        return ((LowestDiscountResponse) model).getDiscountInfo();
    }

    public void link(XmlModel parent, XmlModel child) {
        ((LowestDiscountResponse) parent).setDiscountInfo((DiscountInfo) child);
    }
}
