/*
 * Supplies the empty GameDetail that the parser fills for each gamedetail element it maps.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class GameDetailMeta extends XmlDescriptor
{
  GameDetailMeta(Class modelClass, String tagName)
  {
    super(modelClass, tagName);
  }

  @Override
  public XmlModel createModel() {
    return new GameDetail();
  }
}
