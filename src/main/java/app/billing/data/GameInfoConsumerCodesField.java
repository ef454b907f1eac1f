/*
 * Collection adapter that reads GameInfo.consumerCodes directly and, on write, replaces that field
 * with the list it is given.
 */
package app.billing.data;

import java.util.List;

import app.data.field.CollectionField;
import app.xml.XmlModel;

class GameInfoConsumerCodesField extends CollectionField
{
  GameInfoConsumerCodesField(Class itemClass)
  {
    super(itemClass);
  }

  @Override
  public List readList(XmlModel model)
  {
    return ((GameInfo)model).consumerCodes;
  }

  @Override
  public void writeList(XmlModel model, List list)
  {
    ((GameInfo)model).consumerCodes = list;
  }
}
