package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoImgUrlField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((MessageInfo)obj).getImgUrl();
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((MessageInfo)obj).setImgUrl(s);
  }
}
