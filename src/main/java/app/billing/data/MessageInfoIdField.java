package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoIdField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((MessageInfo)obj).getId();
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((MessageInfo)obj).setId(s);
  }
}
