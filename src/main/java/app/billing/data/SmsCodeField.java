/*
 * Maps the SMS code of a BuyInfo to and from its XML string; it must only be given a BuyInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class SmsCodeField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((BuyInfo) xmlModel).smsCode;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((BuyInfo) xmlModel).smsCode = xmlValue;
    }
}
