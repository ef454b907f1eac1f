/*
 * Maps ExceptionModel.className as a string field; the model passed in must be an ExceptionModel
 * or the cast throws.
 */
package app.xml;

import app.data.field.StringField;

class ClassNameAccessor extends StringField
{
    @Override
    public String getString(XmlModel model)
    {
        return ((ExceptionModel)model).className;
    }

    @Override
    public void setString(XmlModel model, String value)
    {
        ((ExceptionModel)model).className = value;
    }
}
