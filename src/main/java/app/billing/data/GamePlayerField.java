/*
 * Maps the game player of a UserInfo to and from its XML string; it must only be given a UserInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GamePlayerField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((UserInfo) xmlModel).gamePlayer;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((UserInfo) xmlModel).gamePlayer = xmlValue;
    }
}
