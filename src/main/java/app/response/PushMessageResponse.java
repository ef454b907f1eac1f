/*
 * Response holding a list of pushed messages. descriptor() registers the messageresponse tag and
 * maps the pushmessages entry, with MessageInfo elements, to the list through
 * PushMessagesAccessor.
 */
package app.response;

import app.billing.data.MessageInfo;
import app.model.Response;
import app.xml.XmlDescriptor;

import java.util.List;

/**
 * 获取消息推送的返回结果
 */
public class PushMessageResponse extends Response {
    /**
     * The list is null until set. The accessor replaces it as a whole through setPushMessages
     * rather than adding items one at a time.
     */
    private List pushMessages;

    public static XmlDescriptor descriptor() {
        final XmlDescriptor descriptor = new PushMessageResponseType(PushMessageResponse.class, "messageresponse");
        descriptor.getEntries().put("pushmessages", new PushMessagesAccessor(MessageInfo.class));
        return descriptor;
    }

    //----------------------------------------------------------------------------------------------------------------
    // getter && setter
    public void setPushMessages(List pushMessages) {
        this.pushMessages = pushMessages;
    }

    public List getPushMessages() {
        return pushMessages;
    }


}
