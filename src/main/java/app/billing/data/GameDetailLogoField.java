package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailLogoField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).logo;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).logo = s;
  }
}
