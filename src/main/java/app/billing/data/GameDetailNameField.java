package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailNameField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).name;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).name = s;
  }
}
