package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoContentField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((MessageInfo)obj).getContent();
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((MessageInfo)obj).setContent(s);
  }
}
