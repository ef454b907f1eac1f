/*
 * Adapter that copies the link text into a MessageInfo through setLink and reads it back through
 * getLink.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoLinkField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((MessageInfo)model).getLink();
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((MessageInfo)model).setLink(value);
  }
}
