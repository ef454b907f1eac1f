/*
 * Maps ExceptionModel.message as a string field; the model passed in must be an ExceptionModel or
 * the cast throws.
 */
package app.xml;

import app.data.field.StringField;

class MessageAccessor extends StringField
{
    @Override
    public String getString(XmlModel model)
    {
        return ((ExceptionModel)model).message;
    }

    @Override
    public void setString(XmlModel model, String value)
    {
        ((ExceptionModel)model).message = value;
    }
}
