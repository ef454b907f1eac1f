package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoLinkField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((MessageInfo)obj).getLink();
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((MessageInfo)obj).setLink(s);
  }
}
