/*
 * Promotion model filled from "promotioninfo" XML; start and end times are stored as unparsed
 * strings, and isdoublediscount goes through a BooleanField, so the base class converts its text.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class PromotionInfo extends XmlModel {

    String promotionId;
    String promotionName;
    String promotionType;
    String startTime;
    String endTime;
    boolean isDoubleDiscount;

    /**
     * Six tag entries map one to one onto the six fields; only the promotion name has a public
     * getter.
     */
    public static XmlDescriptor descriptor() {

        final XmlDescriptor descriptor = new PromotionInfoDescriptor(
                PromotionInfo.class, "promotioninfo");

        descriptor.getEntries().put("promotionid", new PromotionIdField());
        descriptor.getEntries().put("promotiontype", new PromotionTypeField());
        descriptor.getEntries().put("promotionname", new PromotionNameField());
        descriptor.getEntries().put("starttime", new StartTimeField());
        descriptor.getEntries().put("endtime", new EndTimeField());
        descriptor.getEntries().put("isdoublediscount", new IsDoubleDiscountField());

        return descriptor;
    }

    public String getPromotionName() {
        return promotionName;
    }
}
