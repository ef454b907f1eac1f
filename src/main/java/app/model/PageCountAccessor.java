/*
 * Maps ListResponse.pageCount as an int field; the model passed in must be a ListResponse or the
 * cast throws.
 */
package app.model;

import app.data.field.IntField;
import app.xml.XmlModel;

class PageCountAccessor extends IntField
{
    @Override
    public int getInt(XmlModel model)
    {
        return ((ListResponse)model).pageCount;
    }

    @Override
    public void setInt(XmlModel model, int value)
    {
        ((ListResponse)model).pageCount = value;
    }
}
