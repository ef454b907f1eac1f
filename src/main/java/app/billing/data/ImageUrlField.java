/*
 * Maps the image URL of an ImageInfo to and from its XML string; it must only be given an
 * ImageInfo.
 */
package app.billing.data;

import app.data.field.StringField;
import app.xml.XmlModel;

class ImageUrlField extends StringField {
    @Override
    public String getString(XmlModel xmlModel) {
        return ((ImageInfo) xmlModel).imageUrl;
    }

    @Override
    public void setString(XmlModel xmlModel, String xmlValue) {
        ((ImageInfo) xmlModel).imageUrl = xmlValue;
    }
}
