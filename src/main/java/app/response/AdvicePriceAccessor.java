/*
 * Bridges the adviceprice string entry to LowestDiscountResponse by casting the generic model and
 * calling its advice price getter and setter.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class AdvicePriceAccessor extends StringField {
    public String getString(XmlModel model) {
        return ((LowestDiscountResponse) model).getAdvicePrice();
    }

    public void setString(XmlModel model, String value) {
        ((LowestDiscountResponse) model).setAdvicePrice(value);
    }
}
