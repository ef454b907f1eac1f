/*
 * Adapter that copies the imgurl text into a MessageInfo through setImgUrl and reads it back
 * through getImgUrl.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoImgUrlField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((MessageInfo)model).getImgUrl();
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((MessageInfo)model).setImgUrl(value);
  }
}
