/*
 * Descriptor for the abstract XmlModel itself, which has no instance to build, so createModel
 * returns null.
 */
package app.xml;

class RootDescriptor extends XmlDescriptor
{
    RootDescriptor(Class<? extends XmlModel> modelClass, String rootTag)
    {
        super(modelClass, rootTag);
    }

    @Override
    public XmlModel createModel()
    {
        return null;
    }
}
