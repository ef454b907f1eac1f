/*
 * Maps the double-discount flag of a PromotionInfo as a boolean, leaving the text conversion to
 * BooleanField.
 */
package app.billing.data;

import app.data.field.BooleanField;
import app.xml.XmlModel;

class IsDoubleDiscountField extends BooleanField {

    @Override
    public void setBoolean(XmlModel xmlModel, boolean xmlValue) {
        ((PromotionInfo) xmlModel).isDoubleDiscount = xmlValue;
    }

    @Override
    public boolean getBoolean(XmlModel xmlModel) {
        return ((PromotionInfo) xmlModel).isDoubleDiscount;
    }
}
