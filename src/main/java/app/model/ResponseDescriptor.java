/*
 * Descriptor for Response whose factory supplies an empty Response for the accessors to fill.
 */
package app.model;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

class ResponseDescriptor extends XmlDescriptor
{
    ResponseDescriptor(Class<? extends XmlModel> modelClass, String rootTag)
    {
        super(modelClass, rootTag);
    }

    @Override
    public XmlModel createModel()
    {
        return new Response();
    }
}
