/*
 * Version-update response with an integer update flag, a current version code and an update URL.
 * descriptor() maps each entry to its package-private field through three accessors.
 */
package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class UpdateVersionResponse extends Response {
    /**
     * The flag stays 0 until UpdateFlagAccessor sets it.
     */
    int updateFlag;
    String currentVersionCode;
    String updateUrl;

    public static XmlDescriptor descriptor() {
        final XmlDescriptor descriptor = new UpdateVersionResponseType(UpdateVersionResponse.class, "updateversionresponse");
        descriptor.getEntries().put("updateflag", new UpdateFlagAccessor());
        descriptor.getEntries().put("currentversioncode", new CurrentVersionCodeAccessor());
        descriptor.getEntries().put("updateurl", new UpdateUrlAccessor());
        return descriptor;
    }
}
