package app.response;

import app.billing.data.DiscountInfo;
import app.data.field.ObjectField;
import app.xml.XmlModel;

class DiscountInfoAccessor extends ObjectField {
    DiscountInfoAccessor(Class cls) {
        super(cls);
    }

    public XmlModel resolve(XmlModel mm) {
        LowestDiscountResponse m = (LowestDiscountResponse) mm;
        return m.getDiscountInfo();
    }

    public void link(XmlModel parent, XmlModel child) {
        LowestDiscountResponse p = (LowestDiscountResponse) parent;
        p.setDiscountInfo((DiscountInfo) child);
    }
}
