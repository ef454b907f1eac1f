package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoCpNameField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameInfo)obj).cpName;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameInfo)obj).cpName = s;
  }
}
