/*
 * Adapter the gamedetail mapping uses to copy the name text into GameDetail.name and read it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailNameField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).name;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).name = value;
  }
}
