/*
 * Adapter the gamedetail mapping uses to copy the description text into GameDetail.description and
 * read it back again.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailDescriptionField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).description;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).description = value;
  }
}
