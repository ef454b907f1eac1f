package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class DiscountIdAccessor extends StringField {
    public String getString(XmlModel mm) {
        LowestDiscountResponse m = ((LowestDiscountResponse) mm);
        return m.getDiscountId();
    }

    public void setString(XmlModel mm, String val) {
        LowestDiscountResponse m = ((LowestDiscountResponse) mm);
        m.setDiscountId(val);
    }
}
