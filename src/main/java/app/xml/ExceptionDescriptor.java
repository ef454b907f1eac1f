/*
 * Descriptor for ExceptionModel whose factory supplies an empty instance to fill.
 */
package app.xml;

class ExceptionDescriptor extends XmlDescriptor
{
    ExceptionDescriptor(Class<? extends XmlModel> modelClass, String rootTag)
    {
        super(modelClass, rootTag);
    }

    @Override
    public XmlModel createModel()
    {
        return new ExceptionModel();
    }
}
