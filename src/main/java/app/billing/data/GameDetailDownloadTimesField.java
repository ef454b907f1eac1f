package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailDownloadTimesField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).downloadTimes;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).downloadTimes = s;
  }
}
