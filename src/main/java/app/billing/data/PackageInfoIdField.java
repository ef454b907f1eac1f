package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PackageInfoIdField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((PackageInfo)obj).packageId;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((PackageInfo)obj).packageId = s;
  }
}
