package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class AdvicePriceAccessor extends StringField {
    public String getString(XmlModel mm) {
        LowestDiscountResponse m = ((LowestDiscountResponse) mm);
        return m.getAdvicePrice();
    }

    public void setString(XmlModel mm, String val) {
        LowestDiscountResponse m = ((LowestDiscountResponse) mm);
        m.setAdvicePrice(val);
    }
}
