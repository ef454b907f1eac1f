/*
 * Adapter the gamedetail mapping uses to copy the cpname text into GameDetail.cpName and read it
 * back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailCpNameField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).cpName;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).cpName = value;
  }
}
