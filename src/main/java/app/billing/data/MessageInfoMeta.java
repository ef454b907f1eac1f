/*
 * Supplies the empty MessageInfo that the parser fills for each messageinfo element it maps.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class MessageInfoMeta extends XmlDescriptor
{
  MessageInfoMeta(Class modelClass, String tagName)
  {
    super(modelClass, tagName);
  }

  @Override
  public XmlModel createModel() {
    return new MessageInfo();
  }
}
