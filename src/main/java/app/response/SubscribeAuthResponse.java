/*
 * Subscription authorisation result holding a uid, a game id and two PackageInfo lists.
 * descriptor() maps each of the four entries to its package-private field through a dedicated
 * accessor in this package.
 */
package app.response;

import app.billing.data.PackageInfo;
import app.model.ListResponse;
import app.xml.XmlDescriptor;

import java.util.List;

public class SubscribeAuthResponse extends ListResponse {
    String uid;
    String gameId;
    /**
     * The two lists are easy to confuse: subscribePkgList backs subscribepkglist, while
     * subscribablePkgList backs subscribablepkglist.
     */
    List subscribePkgList;
    List subscribablePkgList;

    public static XmlDescriptor descriptor() {
        final XmlDescriptor descriptor = new SubscribeAuthResponseType(SubscribeAuthResponse.class, "subscribeauthresponse");
        descriptor.getEntries().put("uid", new UidAccessor());
        descriptor.getEntries().put("gameid", new SubscribeGameIdAccessor());
        descriptor.getEntries().put("subscribepkglist", new SubscribePkgListAccessor(PackageInfo.class));
        descriptor.getEntries().put("subscribablepkglist", new SubscribablePkgListAccessor(PackageInfo.class));
        return descriptor;
    }

    public List getSubscribePkgList() {
        return subscribePkgList;
    }

    public List getSubscribablePkgList() {
        return subscribablePkgList;
    }
}
