package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class PushMessagesAccessor extends CollectionField {
    PushMessagesAccessor(Class cls) {
        super(cls);
    }

    public List readList(XmlModel mm) {
        PushMessageResponse m = ((PushMessageResponse) mm);
        return m.getPushMessages();
    }

    public void writeList(XmlModel mm, List list) {
        PushMessageResponse m = ((PushMessageResponse) mm);
        m.setPushMessages(list);
    }
}
