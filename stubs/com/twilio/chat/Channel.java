// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

import java.util.ArrayList;
import java.util.List;

/** One client's view of a service channel; its listeners hear every member's activity. */
public class Channel {
    final ChatClient client;
    final ChatService.Room room;
    private final List<ChannelListener> listeners = new ArrayList<>();
    private final Members members = new Members(this);
    private final Messages messages = new Messages(this);

    Channel(ChatClient client, ChatService.Room room) {
        this.client = client;
        this.room = room;
    }

    String me() {
        return client.getMyIdentity();
    }

    public String getSid() {
        return room.sid;
    }

    public String getUniqueName() {
        return room.uniqueName;
    }

    /** JOINED once this client's identity is a member; throws after the client is shut down. */
    public ChannelStatus getStatus() {
        if (client.isShutdown()) {
            throw new IllegalStateException("Chat client is shut down");
        }
        synchronized (ChatService.class) {
            return room.members.contains(me()) ? ChannelStatus.JOINED : ChannelStatus.NOT_PARTICIPATING;
        }
    }

    public Members getMembers() {
        return members;
    }

    public Messages getMessages() {
        return messages;
    }

    public void addListener(ChannelListener listener) {
        synchronized (ChatService.class) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChannelListener listener) {
        synchronized (ChatService.class) {
            listeners.remove(listener);
        }
    }

    /** Joins this client's identity; joining twice is error 50404 (member already exists). */
    public void join(final StatusListener listener) {
        synchronized (ChatService.class) {
            if (!room.members.add(me())) {
                ChatService.post(() -> listener.onError(new ErrorInfo(50404, "Member already exists")));
                return;
            }
        }
        ChatService.post(() -> {
            listener.onSuccess();
            if (client.listener() != null) {
                client.listener().onChannelJoined(this);
            }
        });
        final Member member = new Member(me());
        broadcast(null, (c, l) -> l.onMemberAdded(member));
    }

    /** Tells the other members this one is typing; it ends 5 s after the last call or on sending. */
    public void typing() {
        final String me = me();
        synchronized (ChatService.class) {
            if (!room.members.contains(me)) {
                return;
            }
            Runnable pending = room.typingEnds.get(me);
            if (pending != null) {
                ChatService.handler().removeCallbacks(pending);
            } else {
                broadcast(me, (c, l) -> l.onTypingStarted(c, new Member(me)));
            }
            Runnable end = () -> endTyping(me);
            room.typingEnds.put(me, end);
            ChatService.handler().postDelayed(end, ChatService.TYPING_TIMEOUT_MS);
        }
    }

    void endTyping(final String identity) {
        Runnable pending;
        synchronized (ChatService.class) {
            pending = room.typingEnds.remove(identity);
        }
        if (pending != null) {
            ChatService.handler().removeCallbacks(pending);
            broadcast(identity, (c, l) -> l.onTypingEnded(c, new Member(identity)));
        }
    }

    /** Messages after this member's last consumed index (all when none consumed). */
    public void getUnconsumedMessagesCount(final CallbackListener<Long> listener) {
        final long count;
        synchronized (ChatService.class) {
            count = room.unconsumed(me());
        }
        ChatService.post(() -> listener.onSuccess(count));
    }

    interface Event {
        void deliver(Channel channel, ChannelListener listener);
    }

    /** Posts an event to the listeners of every client's object of this channel but those of identity except. */
    void broadcast(String except, final Event event) {
        final List<Channel> targets = new ArrayList<>();
        synchronized (ChatService.class) {
            for (Channel c : room.views) {
                if (except == null || !except.equals(c.me())) {
                    targets.add(c);
                }
            }
        }
        ChatService.post(() -> {
            for (Channel c : targets) {
                List<ChannelListener> ls;
                synchronized (ChatService.class) {
                    ls = new ArrayList<>(c.listeners);
                }
                for (ChannelListener l : ls) {
                    event.deliver(c, l);
                }
            }
        });
    }

    public enum ChannelStatus { JOINED, INVITED, NOT_PARTICIPATING }

    public enum ChannelType { PUBLIC, PRIVATE }

    public enum UpdateReason { ATTRIBUTES, FRIENDLY_NAME, UNIQUE_NAME, STATUS }
}
