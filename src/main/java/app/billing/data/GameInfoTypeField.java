/*
 * Adapter the gameinfo mapping uses to copy the gametype text into GameInfo.gameType and read it
 * back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoTypeField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameInfo)model).gameType;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameInfo)model).gameType = value;
  }
}
