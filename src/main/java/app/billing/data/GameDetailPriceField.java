/*
 * Adapter the gamedetail mapping uses to copy the price text into GameDetail.price and read it
 * back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailPriceField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).price;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).price = value;
  }
}
