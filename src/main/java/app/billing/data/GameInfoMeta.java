/*
 * Supplies the empty GameInfo that the parser fills for each gameinfo element.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class GameInfoMeta extends XmlDescriptor
{
  GameInfoMeta(Class modelClass, String tagName)
  {
    super(modelClass, tagName);
  }

  @Override
  public XmlModel createModel() {
    return new GameInfo();
  }
}
