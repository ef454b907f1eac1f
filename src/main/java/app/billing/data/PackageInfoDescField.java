/*
 * Adapter the packageinfo mapping uses to copy the packagedesc text into PackageInfo.packageDesc
 * and read it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PackageInfoDescField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((PackageInfo)model).packageDesc;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((PackageInfo)model).packageDesc = value;
  }
}
