/*
 * Collection accessor whose readList and writeList go through PushMessageResponse's getter and
 * setter, so each write replaces the model's list as a whole.
 */
package app.response;

import app.data.field.CollectionField;
import app.xml.XmlModel;

import java.util.List;

class PushMessagesAccessor extends CollectionField {
    PushMessagesAccessor(Class valueType) {
        super(valueType);
    }

    public List readList(XmlModel model) {
        return ((PushMessageResponse) model).getPushMessages();
    }

    public void writeList(XmlModel model, List list) {
        ((PushMessageResponse) model).setPushMessages(list);
    }
}
