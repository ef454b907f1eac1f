/*
 * Adapter that copies the id text into a MessageInfo through setId and reads it back through
 * getId.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class MessageInfoIdField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((MessageInfo)model).getId();
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((MessageInfo)model).setId(value);
  }
}
