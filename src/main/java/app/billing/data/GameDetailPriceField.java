package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailPriceField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).price;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).price = s;
  }
}
