/*
 * Adapter the gameinfo mapping uses to copy the gamecpname text into GameInfo.gameCpName and read
 * it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoGameCpNameField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameInfo)model).gameCpName;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameInfo)model).gameCpName = value;
  }
}
