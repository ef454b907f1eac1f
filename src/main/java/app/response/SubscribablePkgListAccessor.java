package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class SubscribablePkgListAccessor extends CollectionField {
    SubscribablePkgListAccessor(Class cls) {
        super(cls);
    }

    public List readList(XmlModel mm) {
        SubscribeAuthResponse m = ((SubscribeAuthResponse) mm);
        return m.subscribablePkgList;
    }

    public void writeList(XmlModel mm, List list) {
        SubscribeAuthResponse m = ((SubscribeAuthResponse) mm);
        m.subscribablePkgList = (list);
    }
}
