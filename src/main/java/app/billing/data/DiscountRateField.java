package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class DiscountRateField extends StringField
{
  @Override
  public String getString(XmlModel obj)
  {
    return ((DiscountInfo)obj).discountRate;
  }

  @Override
  public void setString(XmlModel obj, String s)
  {
    ((DiscountInfo)obj).discountRate = s;
  }
}
