package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailCategoryField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((GameDetail)obj).category;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((GameDetail)obj).category = s;
  }
}
