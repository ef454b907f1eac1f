/*
 * Response without fields. Its descriptor registers the subscriberesponse tag with no entries.
 */
package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class SubscribeResponse extends Response {
    public static XmlDescriptor descriptor() {
        return new SubscribeResponseType(SubscribeResponse.class, "subscriberesponse");
    }
}
