/*
 * Supplies the empty PackageInfo that the parser fills for each packageinfo element it maps.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class PackageInfoMeta extends XmlDescriptor
{
  PackageInfoMeta(Class modelClass, String tagName)
  {
    super(modelClass, tagName);
  }

  @Override
  public XmlModel createModel() {
    return new PackageInfo();
  }
}
