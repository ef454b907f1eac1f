/*
 * Describes how one XmlModel subclass maps to XML: a root tag, a factory for new instances, and a
 * map from element name to field accessor. The constructor copies the entries of each ancestor's
 * registered descriptor, so a descriptor must be built only after its superclass descriptor is
 * registered in XmlModel; otherwise the lookup returns null and construction throws.
 */
package app.xml;

import java.util.HashMap;

import app.data.field.Field;

public abstract class XmlDescriptor
{
    public Class<? extends XmlModel> modelClass;
    /**
     * A HashMap, so iterating it visits entries in no fixed order, not in the order they were put.
     */
    private HashMap<String, Field> entries;
    private String rootTag;

    public XmlDescriptor(Class<? extends XmlModel> modelClass, String rootTag)
    {
        this.modelClass = modelClass;
        this.rootTag = rootTag;
        entries = new HashMap<>();
        collectInherited(modelClass);
    }

    /**
     * Recurses up to XmlModel first and copies the nearest ancestor last, so closer entries
     * replace farther ones with the same key; ListResponse thus starts with status and message
     * from Response.
     */
    private void collectInherited(Class<? extends XmlModel> modelClass)
    {
        if (modelClass == XmlModel.class) {
            return;
        }
        Class<? extends XmlModel> superClass = (Class<? extends XmlModel>)modelClass.getSuperclass();
        collectInherited(superClass);
        XmlDescriptor superDescriptor = XmlModel.getDescriptor(superClass);
        HashMap<String, Field> superEntries = superDescriptor.entries;
        for (String key : superEntries.keySet()) {
            this.entries.put(key, superEntries.get(key));
        }
    }

    public abstract XmlModel createModel();

    public HashMap<String, Field> getEntries()
    {
        return entries;
    }

    public String getRootTag()
    {
        return rootTag;
    }
}
