/*
 * Adapter that copies the content text into a MessageInfo through setContent and reads it back
 * through getContent.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoContentField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((MessageInfo)model).getContent();
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((MessageInfo)model).setContent(value);
  }
}
