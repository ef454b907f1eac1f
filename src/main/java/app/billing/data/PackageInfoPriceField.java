/*
 * Adapter the packageinfo mapping uses to copy the packageprice text into PackageInfo.packagePrice
 * and read it back.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PackageInfoPriceField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((PackageInfo)model).packagePrice;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((PackageInfo)model).packagePrice = value;
  }
}
