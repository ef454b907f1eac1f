/*
 * Model for a consumer code entry with a name and a price, all kept as the raw strings that the
 * fields registered in descriptor() store; price becomes a number only when it is read.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class ConsumerCodeInfo extends XmlModel {

    String consumerCode;
    String consumerName;
    String price;

    public static XmlDescriptor descriptor() {

        final XmlDescriptor descriptor = new ConsumerCodeInfoDescriptor(
                ConsumerCodeInfo.class, "consumercodeinfo");

        descriptor.getEntries().put("consumercode", new ConsumerCodeField());
        descriptor.getEntries().put("consumername", new ConsumerNameField());
        descriptor.getEntries().put("price", new PriceField());

        return descriptor;
    }

    public String getConsumerCode() {
        return consumerCode;
    }

    public String getConsumerName() {
        return consumerName;
    }

    /**
     * Parses price as a decimal int on every call; null, empty or non-numeric text such as "9.5"
     * yields 0, while "12" yields 12.
     */
    public int getPrice() {
        int value = 0;
        try {
            value = Integer.valueOf(price).intValue();
        } catch (NumberFormatException e) {
        }
        return value;
    }
}
