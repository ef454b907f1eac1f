/*
 * String accessor for the gameid entry of SubscribeAuthResponse, reading and writing its
 * package-private gameId field directly.
 */
package app.response;

import app.data.field.StringField;
import app.xml.XmlModel;

class SubscribeGameIdAccessor extends StringField {
    public String getString(XmlModel model) {
        return ((SubscribeAuthResponse) model).gameId;
    }

    public void setString(XmlModel model, String value) {
        ((SubscribeAuthResponse) model).gameId = value;
    }
}
