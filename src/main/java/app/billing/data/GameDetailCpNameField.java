package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailCpNameField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).cpName;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).cpName = s;
  }
}
