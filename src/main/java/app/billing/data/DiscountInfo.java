/*
 * Model for discount details whose four string fields are filled from "discountinfo" XML through
 * the mapped field classes; the fields are package-private so those classes can set them directly,
 * while outside code uses the public accessors.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class DiscountInfo extends XmlModel {

    String discountId;
    String discountType;
    String discountPeriod;
    String discountRate;

    /**
     * Maps four child tags, one per field; discountid has no public accessor here, so only
     * DiscountIdField reaches it.
     */
    public static XmlDescriptor descriptor() {

        final XmlDescriptor descriptor = new DiscountInfoDescriptor(
                DiscountInfo.class, "discountinfo");

        descriptor.getEntries().put("discountid", new DiscountIdField());
        descriptor.getEntries().put("discounttype", new DiscountTypeField());
        descriptor.getEntries().put("discountperiod", new DiscountPeriodField());
        descriptor.getEntries().put("discountrate", new DiscountRateField());

        return descriptor;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountPeriod(String discountPeriod) {
        this.discountPeriod = discountPeriod;
    }

    public String getDiscountPeriod() {
        return discountPeriod;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }
}
