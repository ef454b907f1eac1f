/*
 * Adapter the gameinfo mapping uses to copy the customerservicetel text into
 * GameInfo.customerServiceTel and read it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoServiceTelField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameInfo)model).customerServiceTel;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameInfo)model).customerServiceTel = value;
  }
}
