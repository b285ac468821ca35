package app.chat.message;

import com.twilio.chat.Message;

/**
 * Holds a chat message together with its sid. T is not used by any member.
 */
public class ChatMessageItem<T> {

    private Message message;
    private String sid;

    public Message getMessage() {
        return message;
    }

    public String getSid() {
        return sid;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
