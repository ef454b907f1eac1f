package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PackageInfoNameField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((PackageInfo)obj).packageName;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((PackageInfo)obj).packageName = s;
  }
}
