/*
 * Adapter the gamedetail mapping uses to copy the logo text into GameDetail.logo and read it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailLogoField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).logo;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).logo = value;
  }
}
