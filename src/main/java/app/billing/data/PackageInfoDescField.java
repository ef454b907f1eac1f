package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class PackageInfoDescField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((PackageInfo)obj).packageDesc;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((PackageInfo)obj).packageDesc = s;
  }
}
