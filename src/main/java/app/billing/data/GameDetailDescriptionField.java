package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailDescriptionField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).description;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).description = s;
  }
}
