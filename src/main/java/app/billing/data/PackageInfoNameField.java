/*
 * Adapter the packageinfo mapping uses to copy the packagename text into PackageInfo.packageName
 * and read it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PackageInfoNameField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((PackageInfo)model).packageName;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((PackageInfo)model).packageName = value;
  }
}
