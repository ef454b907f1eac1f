package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoNameField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameInfo)obj).gameName;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameInfo)obj).gameName = s;
  }
}
