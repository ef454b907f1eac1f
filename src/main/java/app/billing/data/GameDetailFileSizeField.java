/*
 * Adapter the gamedetail mapping uses to copy the filesize text into GameDetail.fileSize and read
 * it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class GameDetailFileSizeField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((GameDetail)model).fileSize;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((GameDetail)model).fileSize = value;
  }
}
