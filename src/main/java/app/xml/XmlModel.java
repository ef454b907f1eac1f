package app.xml;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import app.data.field.CollectionField;
import app.data.field.Field;
import app.data.field.ObjectField;
import app.data.field.TextField;
import app.model.ListResponse;
import app.model.Response;

public abstract class XmlModel
{
    /**
     * Keyed by model class. A superclass must be registered before any subclass descriptor is
     * constructed.
     */
    private static HashMap<Class<? extends XmlModel>, XmlDescriptor> descriptorsByClass;
    private static HashMap<String, XmlDescriptor> descriptorsByName;

    /**
     * Register a descriptor.
     * @param descriptor the descriptor to register
     */
    public static void register(XmlDescriptor descriptor)
    {
        // A later registration replaces an earlier one for the same class or tag.
        descriptorsByClass.put(descriptor.modelClass, descriptor);
        if (descriptor.getRootTag() != null) {
            descriptorsByName.put(descriptor.getRootTag(), descriptor);
        }
    }

    /**
     * Return a registered descriptor.
     * @param clazz the class to return descriptor
     * @return descriptor of the class
     */
    public static XmlDescriptor getDescriptor(Class<?> clazz)
    {
        return descriptorsByClass.get(clazz);
    }

    /**
     * Return a descriptor by xml tag, or null if not find.
     * @param name the xml tag to find
     * @return the descriptor with given tag
     */
    public static XmlDescriptor findByName(String name)
    {
        // Lookups are lowercased, so only descriptors registered under a lowercase tag can be
        // found by name.
        if (!TextUtils.isEmpty(name)) {
            name = name.toLowerCase();
        }
        return descriptorsByName.get(name);
    }

    static {
        // Order matters because each descriptor's constructor fetches its superclass descriptor:
        // root, then Response, then ListResponse.
        descriptorsByClass = new HashMap<>();
        descriptorsByName = new HashMap<>();
        register(newRootDescriptor());
        register(Response.createDescriptor());
        register(ListResponse.createListDescriptor());
    }

    /**
     * Return a descriptor which has no root tag and can not be created.
     * @return a descriptor with given class and no root tag
     */
    public static XmlDescriptor newRootDescriptor()
    {
        return new RootDescriptor(XmlModel.class, null);
    }

    /**
     * Serialize the object to a xml buffer
     */
    public final void writeXml(XmlSerializer serializer) throws IOException
    {
        // The runtime class must be registered.
        XmlDescriptor xmlDescriptor = XmlModel.getDescriptor(getClass());
        // a model nested in another is written inside the outer document
        boolean document = serializer.getDepth() == 0;
        if (document) {
            serializer.startDocument("utf-8", true);
        }
        serializer.startTag("", xmlDescriptor.getRootTag());
        // Iteration follows HashMap order, so the order of child elements is unspecified.
        for (Map.Entry<String, Field> tagNameWithField : xmlDescriptor.getEntries().entrySet()) {
            // Each entry gets its element even when its value is null, leaving the element empty.
            serializer.startTag("", tagNameWithField.getKey());
            Field field = tagNameWithField.getValue();
            if (field instanceof TextField) {
                ((TextField)field).serialize(this, serializer);
            } else if (field instanceof CollectionField) {
                CollectionField collection = (CollectionField)field;
                List<?> list = collection.readList(this);
                if (list != null) {
                    XmlDescriptor collectionDescriptor = XmlModel.getDescriptor(collection.getValueType());
                    // The wrapper tag is the item root tag plus "s", e.g. <responses> around
                    // response items.
                    serializer.startTag("", collectionDescriptor.getRootTag() + "s");
                    // Items must be XmlModel instances. Nested calls see nonzero depth and write
                    // no document header.
                    for (Object item : list) {
                        ((XmlModel)item).writeXml(serializer);
                    }
                    serializer.endTag("", collectionDescriptor.getRootTag() + "s");
                }
            } else if (field instanceof ObjectField) {
                XmlModel object = ((ObjectField)field).resolve(this);
                if (object != null) {
                    object.writeXml(serializer);
                }
            }
            serializer.endTag("", tagNameWithField.getKey());
        }
        serializer.endTag("", xmlDescriptor.getRootTag());
        if (document) {
            serializer.endDocument();
        }
    }

    /**
     * Serialize the object to a xml string
     * @return xml representation of the object
     */
    public final String toXmlString()
    {
        StringWriter writer = new StringWriter();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer serializer = factory.newSerializer();
            serializer.setOutput(writer);
            writeXml(serializer);
            return writer.toString();
        } catch (IOException ex) {
            // Serializer failures yield null instead of an exception.
            return null;
        } catch (XmlPullParserException ex) {
            return null;
        }
    }
}
