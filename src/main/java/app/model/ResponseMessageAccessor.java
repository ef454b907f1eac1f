/*
 * Maps Response.message as a string field; the model passed in must be a Response or the cast
 * throws.
 */
package app.model;

import app.data.field.StringField;
import app.xml.XmlModel;

class ResponseMessageAccessor extends StringField
{
    @Override
    public String getString(XmlModel model)
    {
        return ((Response)model).message;
    }

    @Override
    public void setString(XmlModel model, String value)
    {
        ((Response)model).message = value;
    }
}
