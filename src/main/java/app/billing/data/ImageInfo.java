/*
 * Model holding one image URL; both the route and its only child tag are named "img".
 */
package app.billing.data;

import app.xml.XmlDescriptor;
import app.xml.XmlModel;

public class ImageInfo extends XmlModel {

    String imageUrl;

    public static XmlDescriptor descriptor() {

        final XmlDescriptor descriptor = new ImageInfoDescriptor(
                ImageInfo.class, "img");

        descriptor.getEntries().put("img", new ImageUrlField());

        return descriptor;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
