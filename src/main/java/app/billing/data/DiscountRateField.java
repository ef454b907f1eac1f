/*
 * Adapter that lets the XML mapping read and write the discountRate string of a DiscountInfo model
 * directly.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class DiscountRateField extends StringField
{
  @Override
  public String getString(XmlModel model)
  {
    return ((DiscountInfo)model).discountRate;
  }

  @Override
  public void setString(XmlModel model, String value)
  {
    ((DiscountInfo)model).discountRate = value;
  }
}
