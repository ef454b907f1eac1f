/*
 * Adapter the packageinfo mapping uses to copy the packageid text into PackageInfo.packageId and
 * read it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PackageInfoIdField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((PackageInfo)model).packageId;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((PackageInfo)model).packageId = value;
  }
}
