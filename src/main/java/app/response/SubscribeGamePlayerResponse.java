/*
 * Response with no fields of its own. Its descriptor registers the subscribegameplayerresponse tag
 * without any entries.
 */
package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class SubscribeGamePlayerResponse extends Response {
    public static XmlDescriptor descriptor() {
        return new SubscribeGamePlayerResponseType(SubscribeGamePlayerResponse.class, "subscribegameplayerresponse");
    }
}
