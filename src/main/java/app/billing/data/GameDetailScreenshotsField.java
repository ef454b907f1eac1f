/*
 * Collection adapter for the screenshots list. Reading goes through getScreenshots, and writing
 * replaces the whole list through setScreenshots rather than adding items to it.
 */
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
  public List readList(XmlModel model) {
    return ((GameDetail)model).getScreenshots();
  }

  @Override
  public void writeList(XmlModel model, List list) {
    ((GameDetail)model).setScreenshots(list);
  }
}
