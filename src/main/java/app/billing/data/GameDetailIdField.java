/*
 * Adapter the gamedetail mapping uses to copy the gameid text into GameDetail.gameId and read it
 * back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailIdField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).gameId;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).gameId = value;
  }
}
