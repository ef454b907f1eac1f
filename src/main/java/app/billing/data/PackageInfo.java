/*
 * Package entry parsed from a packageinfo XML element, plus static calls that subscribe to a
 * package and check subscription rights. Both calls only build parameters and execute a request,
 * and outcomes arrive later through the callback passed in. createMapping binds the four tags to
 * adapters that fill the package-private fields of the instance PackageInfoMeta creates.
 */
package app.billing.data;

import android.text.TextUtils;

import app.net.RequestParams;
import app.callback.Callback;
import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class PackageInfo extends XmlModel
{
  String packageId;
  String packageName;
  String packageDesc;
  String packagePrice;

  /**
   * All five values are put as given, with no emptiness checks, unlike the handling of pkgIds in
   * requestSubscribeAuth.
   */
  public static void subscribeGame(String uid, String ub, String packageId, String channelId, String gameId, Callback callback)
  {
    RequestParams params = new RequestParams();
    params.put("uid", uid);
    params.put("ub", ub);
    params.put("packageId", packageId);
    params.put("channelId", channelId);
    params.put("gameId", gameId);

    SubscribeRequest req = new SubscribeRequest(params, callback);
    req.execute();
  }

  public static void requestSubscribeAuth(String uid, String ub, String contentId, String channelId, String pkgIds, String gameId, SubscribeAuthCallback callback)
  {
    RequestParams params = new RequestParams();
    params.put("uid", uid);
    params.put("ub", ub);
    // Auth type "2" checks the listed packages, "1" checks all
    if (!TextUtils.isEmpty(pkgIds))
    {
      // A non-empty pkgIds sends authType 2 together with pkgIDs. A null or empty one sends
      // authType 1 and leaves pkgIDs out entirely.
      params.put("authType", "2");
      params.put("pkgIDs", pkgIds);
    }
    else
    {
      params.put("authType", "1");
    }
    params.put("contentId", contentId);
    params.put("channelId", channelId);
    params.put("gameId", gameId);

    SubscribeAuthRequest req = new SubscribeAuthRequest(params, callback);
    req.execute();
  }

  public static XmlDescriptor createMapping()
  {
    XmlDescriptor desc = new PackageInfoMeta(PackageInfo.class, "packageinfo");
    desc.getEntries().put("packageid", new PackageInfoIdField());
    desc.getEntries().put("packagename", new PackageInfoNameField());
    desc.getEntries().put("packagedesc", new PackageInfoDescField());
    desc.getEntries().put("packageprice", new PackageInfoPriceField());
    return desc;
  }

  public String getPackageId() {
    return this.packageId;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public String getPackageDesc() {
    return this.packageDesc;
  }

  public String getPackagePrice() {
    return this.packagePrice;
  }
}
