package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoGameCpNameField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameInfo)obj).gameCpName;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameInfo)obj).gameCpName = s;
  }
}
