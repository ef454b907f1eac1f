/*
 * Adapter that copies the title text into a MessageInfo through setTitle and reads it back through
 * getTitle.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoTitleField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((MessageInfo)model).getTitle();
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((MessageInfo)model).setTitle(value);
  }
}
