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
  public List readList(XmlModel obj)
  {
    return ((GameInfo)obj).consumerCodes;
  }

  @Override
  public void writeList(XmlModel obj, List list)
  {
    ((GameInfo)obj).consumerCodes = list;
  }
}
