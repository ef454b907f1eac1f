/*
 * Maps Response.status as an int field; the model passed in must be a Response or the cast throws.
 */
package app.model;

import app.data.field.IntField;
import app.xml.XmlModel;

class StatusAccessor extends IntField
{
    @Override
    public int getInt(XmlModel model)
    {
        return ((Response)model).status;
    }

    @Override
    public void setInt(XmlModel model, int value)
    {
        ((Response)model).status = value;
    }
}
