/*
 * Adapter the gameinfo mapping uses to copy the cpname text into GameInfo.cpName and read it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoCpNameField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameInfo)model).cpName;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameInfo)model).cpName = value;
  }
}
