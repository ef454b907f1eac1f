/*
 * Adapter the gamedetail mapping uses to copy the category text into GameDetail.category and read
 * it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailCategoryField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).category;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).category = value;
  }
}
