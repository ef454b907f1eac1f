/*
 * Holds purchase details parsed from a resource XML element and sends the billing calls that use
 * them. createMapping builds the descriptor whose adapters write the package-private fields, and
 * BuyInfoMeta creates the empty instance they fill. requestPurchase and buildCacheKey read cpId,
 * contentId and channelId from that parsed state, so they belong after parsing. submitVerification
 * is static and needs no instance.
 */
package app.billing.data;

import android.text.TextUtils;

import app.net.RequestParams;
import app.login.AppUtils;
import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class BuyInfo extends XmlModel
{
  String buyUrl;
  String smsCheckString;
  String smsCode;
  String buyCode;
  String contentId;
  String channelId;
  String cpId;

  public static XmlDescriptor createMapping()
  {
    XmlDescriptor desc = new BuyInfoMeta(BuyInfo.class, "resource");
    desc.getEntries().put("usr-buy-url", new BuyUrlField());
    desc.getEntries().put("usr-buy-sms", new SmsCheckStringField());
    desc.getEntries().put("sms-check-string", new BuyCodeField());
    desc.getEntries().put("usr-buy-smscode", new SmsCodeField());
    desc.getEntries().put("usr-tb-cid", new ContentIdField());
    desc.getEntries().put("usr-tb-chid", new ChannelIdField());
    desc.getEntries().put("usr-tb-cpid", new CpIdField());
    return desc;
  }

  /**
   * Pi, uAccount and VERICODE are each added only when non-empty, so a null or empty argument is
   * left out rather than sent blank.
   */
  public static void submitVerification(String url, String pi, String uAccount, String verCode, OnDoneCallback callback)
  {
    RequestParams params = new RequestParams();
    if (!TextUtils.isEmpty(pi))
    {
      params.put("Pi", pi);
    }
    if (!TextUtils.isEmpty(uAccount))
    {
      params.put("uAccount", uAccount);
    }
    if (!TextUtils.isEmpty(verCode))
    {
      params.put("VERICODE", verCode);
    }

    // Device fields are sent unless an account is given without a verification code
    if (TextUtils.isEmpty(uAccount) || (!TextUtils.isEmpty(uAccount) && !TextUtils.isEmpty(verCode)))
    {
      params.put("isP", "0");
      params.put("dID", AppUtils.getDeviceId(false));
    }

    new BillingRequest(params, url, callback).execute();
  }

  /**
   * A null or empty cacheKey gives type 1 with no pi. Any other key is sent as pi and also handed
   * to SmsChargingRequest along with this instance.
   */
  public void requestPurchase(String cacheKey)
  {
    RequestParams params = new RequestParams();

    boolean isSms = TextUtils.isEmpty(cacheKey);
    // Type "1" without a pi value, type "2" with one
    params.put("type", isSms ? "1" : "2");
    params.put("dId", AppUtils.getDeviceId(false));
    params.put("cpId", cpId);
    params.put("contentId", contentId);
    params.put("channelId", channelId);

    if (!isSms)
    {
      params.put("pi", cacheKey);
    }

    new SmsChargingRequest(this, params, cacheKey).execute();
  }

  public String getBuyUrl() {
    return this.buyUrl;
  }

  /**
   * With cpId "7", contentId "42", channelId "c1" and pkgId "p9" the result is "7_42_c1_p9". A
   * null part is appended by StringBuilder as the text "null".
   */
  public String buildCacheKey(String pkgId)
  {
    StringBuilder sb = new StringBuilder().append(this.cpId).append("_").append(this.contentId);
    sb.append("_").append(this.channelId);
    sb.append("_").append(pkgId);
    return sb.toString();
  }

  public String getSmsCheckString() {
    return this.smsCheckString;
  }
  public String getSmsCode() {
    return this.smsCode;
  }
  public String getContentId() {
    return this.contentId;
  }
  public String getChannelId() {
    return this.channelId;
  }
  public String getCpId() {
    return this.cpId;
  }
}
