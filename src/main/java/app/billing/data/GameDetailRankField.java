package app.billing.data;

import app.data.field.LongField;
import app.xml.XmlModel;

class GameDetailRankField extends LongField
{
  @Override
  public long getLong(XmlModel obj)
  {
    return ((GameDetail)obj).rank;
  }

  @Override
  public void setLong(XmlModel obj, long l)
  {
    ((GameDetail)obj).rank = l;
  }
}
