/*
 * String accessor for the discountid entry, casting the model to LowestDiscountResponse and using
 * its discount id getter and setter.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class DiscountIdAccessor extends StringField {
    public String getString(XmlModel model) {
        return ((LowestDiscountResponse) model).getDiscountId();
    }

    public void setString(XmlModel model, String value) {
        ((LowestDiscountResponse) model).setDiscountId(value);
    }
}
