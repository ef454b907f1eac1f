/*
 * Models an element with root tag exception; its descriptor maps the keys class, message and
 * needs_developer_attention to three package fields through accessors.
 */
package app.xml;

public class ExceptionModel extends XmlModel
{
    String className;
    String message;
    boolean needsDeveloperAttention;
    /**
     * Has a setter but no descriptor entry, so it never appears in XML written from the
     * descriptor.
     */
    @SuppressWarnings("unused")
    private String note;

    public String getMessage()
    {
        return message;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public static XmlDescriptor createDescriptor()
    {
        XmlDescriptor descriptor = new ExceptionDescriptor(ExceptionModel.class, "exception");
        descriptor.getEntries().put("class", new ClassNameAccessor());
        descriptor.getEntries().put("message", new MessageAccessor());
        descriptor.getEntries().put("needs_developer_attention", new NeedsAttentionAccessor());
        return descriptor;
    }
}
