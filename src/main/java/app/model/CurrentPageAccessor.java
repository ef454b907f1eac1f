/*
 * Maps ListResponse.currentPage as an int field for a descriptor; the model passed in must be a
 * ListResponse or the cast throws.
 */
package app.model;

import app.data.field.IntField;
import app.xml.XmlModel;

class CurrentPageAccessor extends IntField
{
    @Override
    public int getInt(XmlModel model)
    {
        return ((ListResponse)model).currentPage;
    }

    @Override
    public void setInt(XmlModel model, int value)
    {
        ((ListResponse)model).currentPage = value;
    }
}
