/*
 * Supplies the empty BuyInfo that the parser fills for each resource element it maps.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class BuyInfoMeta extends XmlDescriptor
{
  BuyInfoMeta(Class modelClass, String tagName)
  {
    super(modelClass, tagName);
  }

  @Override
  public XmlModel createModel() {
    return new BuyInfo();
  }
}
