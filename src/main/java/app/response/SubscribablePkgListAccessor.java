/*
 * Collection accessor for the subscribablepkglist entry, with PackageInfo elements, that reads and
 * replaces SubscribeAuthResponse's subscribablePkgList field directly.
 */
package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class SubscribablePkgListAccessor extends CollectionField {
    SubscribablePkgListAccessor(Class valueType) {
        super(valueType);
    }

    public List readList(XmlModel model) {
        return ((SubscribeAuthResponse) model).subscribablePkgList;
    }

    public void writeList(XmlModel model, List list) {
        ((SubscribeAuthResponse) model).subscribablePkgList = list;
    }
}
