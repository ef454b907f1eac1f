package app.response;

import app.billing.data.PackageInfo;
import app.model.ListResponse;
import app.xml.XmlDescriptor;

import java.util.List;

public class SubscribeAuthResponse extends ListResponse {
    String uid;
    String gameId;
    List subscribePkgList;
    List subscribablePkgList;

    public static XmlDescriptor descriptor() {
        final XmlDescriptor xd = new SubscribeAuthResponseType(SubscribeAuthResponse.class, "subscribeauthresponse");
        xd.getEntries().put("uid", new UidAccessor());
        xd.getEntries().put("gameid", new SubscribeGameIdAccessor());
        xd.getEntries().put("subscribepkglist", new SubscribePkgListAccessor(PackageInfo.class));
        xd.getEntries().put("subscribablepkglist", new SubscribablePkgListAccessor(PackageInfo.class));
        return xd;
    }

    public List getSubscribePkgList() {
        return subscribePkgList;
    }

    public List getSubscribablePkgList() {
        return subscribablePkgList;
    }
}
