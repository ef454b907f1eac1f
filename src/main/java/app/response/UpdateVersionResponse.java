package app.response;

import app.model.Response;
import app.xml.XmlDescriptor;

public class UpdateVersionResponse extends Response {
    int updateFlag;
    String currentVersionCode;
    String updateUrl;

    public static XmlDescriptor descriptor() {
        final XmlDescriptor xd = new UpdateVersionResponseType(UpdateVersionResponse.class, "updateversionresponse");
        xd.getEntries().put("updateflag", new UpdateFlagAccessor());
        xd.getEntries().put("currentversioncode", new CurrentVersionCodeAccessor());
        xd.getEntries().put("updateurl", new UpdateUrlAccessor());
        return xd;
    }
}
