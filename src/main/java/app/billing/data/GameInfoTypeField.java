package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoTypeField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameInfo)obj).gameType;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameInfo)obj).gameType = s;
  }
}
