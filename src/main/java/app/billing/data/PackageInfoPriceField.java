package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PackageInfoPriceField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((PackageInfo)obj).packagePrice;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((PackageInfo)obj).packagePrice = s;
  }
}
