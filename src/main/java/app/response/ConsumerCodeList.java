/*
 * List response whose descriptor maps the consumercodelist entry, with ConsumerCodeInfo elements,
 * onto the consumerCodeList field.
 */
package app.response;

import app.billing.data.ConsumerCodeInfo;
import app.model.ListResponse;
import app.xml.XmlDescriptor;

import java.util.List;

public class ConsumerCodeList extends ListResponse{
	/**
	 * ConsumerCodeListAccessor reads and writes this field directly, and it stays null until
	 * written.
	 */
	List consumerCodeList;
    public static XmlDescriptor descriptor() {
        final XmlDescriptor descriptor = new ConsumerCodeListType(ConsumerCodeList.class, "consumercodelist");
        descriptor.getEntries().put("consumercodelist", new ConsumerCodeListAccessor(ConsumerCodeInfo.class));
        return descriptor;
    }
}
