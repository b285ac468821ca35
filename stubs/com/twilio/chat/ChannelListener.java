// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

/** Channel events, delivered on the main looper to every listener added to a client's channel object. */
public interface ChannelListener {
    void onMessageAdded(Message message);
    void onMessageUpdated(Message message, Message.UpdateReason updateReason);
    void onMessageDeleted(Message message);
    void onMemberAdded(Member member);
    void onMemberUpdated(Member member, Member.UpdateReason updateReason);
    void onMemberDeleted(Member member);
    void onTypingStarted(Channel channel, Member member);
    void onTypingEnded(Channel channel, Member member);
    void onSynchronizationChanged(Channel channel);
}
