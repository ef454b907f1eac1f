/*
 * Adapter that stores the downloadtimes text in GameDetail.downloadTimes as a string, not a
 * number, and reads it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailDownloadTimesField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).downloadTimes;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).downloadTimes = value;
  }
}
