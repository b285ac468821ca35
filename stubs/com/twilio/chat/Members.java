// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

public class Members {
    private final Channel channel;

    Members(Channel channel) {
        this.channel = channel;
    }

    /** The member with this identity, or null when that identity has not joined the channel. */
    public Member getMember(String identity) {
        synchronized (ChatService.class) {
            return channel.room.members.contains(identity) ? new Member(identity) : null;
        }
    }
}
