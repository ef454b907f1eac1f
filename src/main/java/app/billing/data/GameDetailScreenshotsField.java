package app.billing.data;

import java.util.List;

import app.data.field.CollectionField;
import app.xml.XmlModel;

class GameDetailScreenshotsField extends CollectionField
{
  GameDetailScreenshotsField(Class itemClass)
  {
    super(itemClass);
  }

  @Override
  public List readList(XmlModel obj) {
    return ((GameDetail)obj).getScreenshots();
  }

  @Override
  public void writeList(XmlModel obj, List list) {
    ((GameDetail)obj).setScreenshots(list);
  }
}
