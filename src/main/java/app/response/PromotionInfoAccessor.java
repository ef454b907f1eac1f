package app.response;

import app.billing.data.PromotionInfo;
import app.data.field.ObjectField;
import app.xml.XmlModel;

class PromotionInfoAccessor extends ObjectField {
    PromotionInfoAccessor(Class cls) {
        super(cls);
    }

    public XmlModel resolve(XmlModel mm) {
        LowestDiscountResponse m = (LowestDiscountResponse) mm;
        return m.getPromotionInfo();
    }

    public void link(XmlModel parent, XmlModel child) {
        LowestDiscountResponse p = ((LowestDiscountResponse) parent);
        p.setPromotionInfo((PromotionInfo) child);
    }
}
