package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameInfoServiceTelField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameInfo)obj).customerServiceTel;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameInfo)obj).customerServiceTel = s;
  }
}
