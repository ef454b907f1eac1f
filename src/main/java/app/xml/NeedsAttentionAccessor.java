/*
 * Maps ExceptionModel.needsDeveloperAttention as a boolean field; the model passed in must be an
 * ExceptionModel or the cast throws.
 */
package app.xml;

import app.data.field.BooleanField;

class NeedsAttentionAccessor extends BooleanField
{
    @Override
    public void setBoolean(XmlModel model, boolean value)
    {
        ((ExceptionModel)model).needsDeveloperAttention = value;
    }

    @Override
    public boolean getBoolean(XmlModel model)
    {
        return ((ExceptionModel)model).needsDeveloperAttention;
    }
}
