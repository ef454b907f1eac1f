package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailFileSizeField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).fileSize;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).fileSize = s;
  }
}
