/*
 * Carries the lowest-discount result and starts the query for it. descriptor() maps three string
 * entries and two nested objects, DiscountInfo and PromotionInfo, onto the private fields. It does
 * this through accessors in this package that call the getters and setters below.
 * queryLowestDiscount packs its arguments into RequestParams and runs a LowestDiscountRequest,
 * which reports back to the given DiscountCallback.
 */
package app.response;

import app.billing.data.DiscountInfo;
import app.billing.data.PromotionInfo;
import app.model.Response;
import app.xml.XmlDescriptor;

import app.net.RequestParams;

/**
 * 获取最低优惠信息的response
 */
public class LowestDiscountResponse extends Response {
    private String discountId;
    private String promotionId;
    private String advicePrice;
    /**
     * These nested models are set through DiscountInfoAccessor and PromotionInfoAccessor and stay
     * null until linked.
     */
    private DiscountInfo discountInfo;
    private PromotionInfo promotionInfo;

    public static XmlDescriptor descriptor() {
        final XmlDescriptor descriptor = new LowestDiscountResponseType(LowestDiscountResponse.class, "lowestdiscountresponse");
        descriptor.getEntries().put("discountid", new DiscountIdAccessor());
        descriptor.getEntries().put("promotionid", new PromotionIdAccessor());
        descriptor.getEntries().put("adviceprice", new AdvicePriceAccessor());
        descriptor.getEntries().put("discountinfo", new DiscountInfoAccessor(DiscountInfo.class));
        descriptor.getEntries().put("promotioninfo", new PromotionInfoAccessor(PromotionInfo.class));
        return descriptor;
    }

    /**
     * Each argument is put under its own parameter key, so uid lands under "uid" and consumeCode
     * under "consumeCode". serviceId and packageId are always added with fixed values. Nothing is
     * returned; the outcome arrives through listener, which may be null to ignore it.
     */
    public static void queryLowestDiscount(String uid, String ub, String spId, String contentId, String channelId,
                                                     String consumeCode, DiscountCallback listener) {
        final RequestParams request = new RequestParams();
        request.put("uid", uid);
        request.put("ub", ub);
        request.put("spId", spId);
        request.put("contentId", contentId);
        request.put("channelId", channelId);
        request.put("consumeCode", consumeCode);

        request.put("serviceId", "");
        request.put("packageId", "");

        new LowestDiscountRequest(request, listener).execute();
    }


    //----------------------------------------------------------------------------------------------------------------
    // getter && setter
    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public void setAdvicePrice(String advicePrice) {
        this.advicePrice = advicePrice;
    }

    public String getDiscountId() {
        return discountId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getAdvicePrice() {
        return advicePrice;
    }
}
