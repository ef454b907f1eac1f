/*
 * Long adapter that copies the parsed rank value into GameDetail.rank and returns it for output.
 */
package app.billing.data;

import app.data.field.LongField;
import app.xml.XmlModel;

class GameDetailRankField extends LongField
{
  @Override
  public long getLong(XmlModel model)
  {
    return ((GameDetail)model).rank;
  }

  @Override
  public void setLong(XmlModel model, long value)
  {
    ((GameDetail)model).rank = value;
  }
}
