/*
 * Adapter the gameinfo mapping uses to copy the gamename text into GameInfo.gameName and read it
 * back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoNameField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameInfo)model).gameName;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameInfo)model).gameName = value;
  }
}
