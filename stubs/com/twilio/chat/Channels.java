// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

/** One client's access to the service's channels; hands out one Channel object per channel. */
public class Channels {
    private final ChatClient client;

    Channels(ChatClient client) {
        this.client = client;
    }

    /** This client's object for a room, made and registered on first use. */
    Channel view(ChatService.Room room) {
        synchronized (ChatService.class) {
            for (Channel c : room.views) {
                if (c.client == client) {
                    return c;
                }
            }
            Channel c = new Channel(client, room);
            if (!client.isShutdown()) {
                room.views.add(c);
            }
            return c;
        }
    }

    /** Finds a channel by sid or unique name; an unknown one is an error. */
    public void getChannel(String sidOrUniqueName, final CallbackListener<Channel> listener) {
        final ChatService.Room room = ChatService.find(sidOrUniqueName);
        if (room == null) {
            ChatService.post(() -> listener.onError(new ErrorInfo(404, "Channel not found")));
        } else {
            final Channel channel = view(room);
            ChatService.post(() -> listener.onSuccess(channel));
        }
    }

    public ChannelBuilder channelBuilder() {
        return new ChannelBuilder();
    }

    public class ChannelBuilder {
        private String uniqueName;
        private String friendlyName;
        private Channel.ChannelType type = Channel.ChannelType.PUBLIC;

        public ChannelBuilder withUniqueName(String uniqueName) {
            this.uniqueName = uniqueName;
            return this;
        }

        public ChannelBuilder withFriendlyName(String friendlyName) {
            this.friendlyName = friendlyName;
            return this;
        }

        public ChannelBuilder withType(Channel.ChannelType type) {
            this.type = type;
            return this;
        }

        /** Creates the channel without joining it; a taken unique name is an error. */
        public void build(final CallbackListener<Channel> listener) {
            final ChatService.Room room;
            synchronized (ChatService.class) {
                if (uniqueName != null && ChatService.find(uniqueName) != null) {
                    ChatService.post(() -> listener.onError(new ErrorInfo(409, "Channel with this unique name already exists")));
                    return;
                }
                room = new ChatService.Room(uniqueName, friendlyName, type);
                ChatService.rooms.put(room.sid, room);
            }
            final Channel channel = view(room);
            ChatService.post(() -> {
                listener.onSuccess(channel);
                if (client.listener() != null) {
                    client.listener().onChannelAdded(channel);
                }
            });
        }
    }
}
