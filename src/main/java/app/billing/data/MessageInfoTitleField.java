package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoTitleField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((MessageInfo)obj).getTitle();
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((MessageInfo)obj).setTitle(s);
  }
}
