package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailIdField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).gameId;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).gameId = s;
  }
}
