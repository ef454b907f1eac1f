/*
 * XML-backed model holding two string settings; descriptor() ties the route "configextend" to a
 * ConfigExtend factory and registers one field object per child tag.
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class ConfigExtend extends XmlModel {
    private String specialChannel;
    private String cmccPhoneFilter;

    /**
     * Each call builds a new descriptor; the two keys are the tag names under which each field is
     * registered.
     */
    public static XmlDescriptor descriptor() {
        final XmlDescriptor descriptor = new ConfigExtendDescriptor(
                ConfigExtend.class, "configextend");

        descriptor.getEntries().put("specialchannel", new SpecialChannelField());
        descriptor.getEntries().put("cmccphonefilter", new CmccPhoneFilterField());

        return descriptor;
    }

    public void setSpecialChannel(String specialChannel) {
        this.specialChannel = specialChannel;
    }

    public String getSpecialChannel() {
        return specialChannel;
    }

    public void setCmccPhoneFilter(String cmccPhoneFilter) {
        this.cmccPhoneFilter = cmccPhoneFilter;
    }

    public String getCmccPhoneFilter() {
        return cmccPhoneFilter;
    }
}
