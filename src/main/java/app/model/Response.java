/*
 * Base reply model holding a status code and message, reachable through plain getters and setters
 * and through the accessors its descriptor registers.
 */
package app.model;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class Response extends XmlModel
{
    int status;
    String message;

    public static XmlDescriptor createDescriptor()
    {
        // ListResponse's descriptor copies these entries, so this descriptor must be registered
        // first.
        XmlDescriptor descriptor = new ResponseDescriptor(Response.class, "response");
        descriptor.getEntries().put("status", new StatusAccessor());
        descriptor.getEntries().put("message", new ResponseMessageAccessor());
        return descriptor;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }
}
