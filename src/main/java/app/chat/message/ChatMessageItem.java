/*
 * Mutable holder that pairs a chat library Message with a separate sid string. Both fields start
 * null and change only through the setters.
 */
package app.chat.message;

import com.twilio.chat.Message;

/**
 * Holds a chat message together with its sid.
 */
public class ChatMessageItem {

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
