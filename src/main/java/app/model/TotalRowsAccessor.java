/*
 * Maps ListResponse.totalRows as a long field; the model passed in must be a ListResponse or the
 * cast throws.
 */
package app.model;

import app.data.field.LongField;
import app.xml.XmlModel;

class TotalRowsAccessor extends LongField
{
    @Override
    public long getLong(XmlModel model)
    {
        return ((ListResponse)model).totalRows;
    }

    @Override
    public void setLong(XmlModel model, long value)
    {
        ((ListResponse)model).totalRows = value;
    }
}
