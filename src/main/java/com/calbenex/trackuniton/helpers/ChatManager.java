/*
 * Keeps one Twilio Chat client for the app and puts its callbacks behind smaller listener
 * interfaces. A connect call stores a session token and friendly name.
 * fetchAccessTokenWithCallback trades them through EventLogClient for a chat identity and access
 * token, and createClient builds the ChatClient with that token. Client events go to two stored
 * listeners: clientListener can hear of readiness as soon as the client is created, while
 * chatListener hears it after synchronization completes and also gets channel and connection
 * events. Channel helpers look up, create and join channels and attach one ChannelListener per
 * channel and listener class, turning each SDK Message into a ChatMessageItem through
 * parseMessage. createChannel, getAndJoinChannel and getChannel use chatClient directly, so a
 * connect call must have created the client first; shutdown clears credentials, recorded channel
 * listeners and the client.
 */
package com.calbenex.trackuniton.helpers;

import timber.log.Timber;

import com.google.gson.Gson;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.models.datamodel.request.TwilioTokenRequest;
import com.calbenex.trackuniton.models.datamodel.response.TwilioTokenResponse;
import com.calbenex.trackuniton.services.EventLogClient;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ChatClientListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Member;
import com.twilio.chat.Message;
import com.twilio.chat.StatusListener;
import com.twilio.chat.User;
import com.twilio.chat.UserDescriptor;

import app.chat.message.ChatMessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the current ChatClient plus the credentials and listeners needed to rebuild it; all state
 * lives on the object returned by getInstance.
 */
public class ChatManager {

    /**
     * Created lazily on the first getInstance call and never reset; after shutdown the same object
     * is returned with its fields cleared.
     */
    private static ChatManager instance = null;
    /**
     * Set when ChatClient.create succeeds, set again to the same client when synchronization
     * completes, and nulled by shutdown; isConnected and every channel lookup read it.
     */
    private ChatClient chatClient;

    /**
     * The session token and friendly name are kept across connect calls, so connect(listener),
     * which passes nulls, reuses the last non-null values; shutdown clears both.
     */
    private String calbenexToken;
    private String friendlyName;
    /**
     * Identity and access token come from the token response body, not from the friendly name
     * sent; identity stays null until the first successful token fetch.
     */
    private String identity;
    private String accessToken;
    /**
     * Set by both connect methods; a null listener argument keeps the previous one.
     */
    private ClientListener clientListener; // Low level Listener
    /**
     * Set only by connectToServer, which also makes it clientListener, so after
     * connectWithClientListener an older chatListener can still be in place.
     */
    private ChatListener chatListener; // High level Listener

    /**
     * Maps channel sid to the index last marked read, written only after the server accepts
     * markMessageReadWithCallback.
     */
    private HashMap<String,Long> lastReadIndexes = new HashMap<>();
    /**
     * The ChannelListener added for each channel and kind of ChannelEventListener, keyed by channel
     * sid and listener class, so a screen opened again replaces the one its earlier instance added.
     */
    private HashMap<String,ChannelListener> channelListeners = new HashMap<>();

    /**
     * Media messages become an item tagged "twilio_media" without reading the body. Other bodies
     * are parsed as JSON into a ChatMessageItem; any exception during that parse or the setMessage
     * call yields an empty item tagged "text" instead, so a body that is not matching JSON does
     * not throw to the channel listener. Either way the raw Message is attached. Being static
     * synchronized, calls lock on the class and run one at a time.
     */
    private static synchronized ChatMessageItem parseMessage(Message message) {
        if (message.hasMedia()) {
            ChatMessageItem msg = new ChatMessageItem();
            msg.setMessage(message);
            msg.setSid("twilio_media");
            return msg;
        } else {
            try {
                ChatMessageItem msg = new Gson().fromJson(message.getMessageBody(), ChatMessageItem.class);
                msg.setMessage(message);
                return msg;
            } catch (Exception e) {
                ChatMessageItem msg = new ChatMessageItem();
                msg.setMessage(message);
                msg.setSid("text");
                return msg;
            }
        }
    }

    /**
     * Keeps input order and size: one parsed item per Message.
     */
    private static List<ChatMessageItem> parseMessages(List<Message> messages) {
        List<ChatMessageItem> msgs = new ArrayList<>();
        for (Message m : messages) {
            msgs.add(parseMessage(m));
        }
        return msgs;
    }

    /**
     * getInstance checks for null without locking; this synchronized second check makes two racing
     * callers end up with one instance.
     */
    private static synchronized void initInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
    }

    /**
     * Reuses a connected client and only re-announces readiness to clientListener. Otherwise a new
     * client is built with the fresh token, and it replaces the old one once created.
     */
    private void createClient(final String accessToken) {
        if (isConnected()) {
            if (clientListener != null) {
                clientListener.onClientReady(chatClient);
            }
            return;
        }

        // Default client properties; nothing is customised.
        ChatClient.Properties props = new ChatClient.Properties.Builder().createProperties();
        // Creation is asynchronous and uses the application context rather than a caller's;
        // results arrive in the callbacks below.
        ChatClient.create(CalbenexOnApplication.getInstance().getApplicationContext(), accessToken, props, new CallbackListener<ChatClient>() {
            @Override
            public void onSuccess(final ChatClient client) {
                Timber.d("ChatClient.create.onSuccess: %s", client.getMyIdentity());
                // Stored before any listener runs, so channel helpers called from onClientReady
                // find this client.
                ChatManager.this.chatClient = client;
                ChatManager.this.accessToken = accessToken;

                // clientListener hears about readiness as soon as the client is created.
                // chatListener hears only after synchronization COMPLETED below, so the two can
                // fire at different times; a ChatListener set as both hears only the latter.
                if (clientListener != null && clientListener != chatListener) {
                    clientListener.onClientReady(chatClient);
                }

                // From here on, channel joins, adds, deletes, errors, synchronization results and
                // connection changes go to chatListener; invitations, updates, notifications and
                // user events are only logged or ignored.
                client.setListener(new ChatClientListener() {
                    @Override
                    public void onChannelJoined(Channel channel) {
                        Timber.d("ChatClientListener.onChannelJoined: " + channel.getSid() + " " + channel.getUniqueName());

                        if (chatListener != null) {
                            chatListener.onChannelJoined(channel);
                        }
                    }

                    @Override
                    public void onChannelInvited(Channel channel) {
                        Timber.d("ChatClientListener.onChannelInvited: " + channel.getSid() + " " + channel.getUniqueName());
                    }

                    @Override
                    public void onChannelAdded(Channel channel) {
                        Timber.d("ChatClientListener.onChannelAdded:" + channel.getSid() + " " + channel.getUniqueName());

                        if (chatListener != null) {
                            chatListener.onChannelAdded(channel);
                        }
                    }

                    @Override
                    public void onChannelUpdated(Channel channel, Channel.UpdateReason updateReason) {
                        Timber.d("ChatClientListener.onChannelUpdated: " + channel.getSid() + " " + channel.getUniqueName());
                    }

                    @Override
                    public void onChannelDeleted(Channel channel) {
                        Timber.d("ChatClientListener.onChannelDeleted: " + channel.getSid() + " " + channel.getUniqueName());

                        if (chatListener != null) {
                            chatListener.onChannelDeleted(channel);
                        }
                    }

                    @Override
                    public void onChannelSynchronizationChange(Channel channel) {
                        Timber.d("ChatClientListener.onChannelSynchronizationChange: " + channel.getSid() + " " + channel.getUniqueName());
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        Timber.d("ChatClientListener.onError: %s", errorInfo.getMessage());

                        if (chatListener != null) {
                            chatListener.onError(errorInfo);
                        }
                    }

                    @Override
                    public void onClientSynchronization(ChatClient.SynchronizationStatus synchronizationStatus) {
                        Timber.d("ChatClientListener.onClientSynchronization: %s", synchronizationStatus.name());

                        // COMPLETED is the point where chatListener gets onClientReady; the field
                        // is reassigned to this client first.
                        if (synchronizationStatus == ChatClient.SynchronizationStatus.COMPLETED) {
                            ChatManager.this.chatClient = client;
                            if (chatListener != null) {
                                chatListener.onClientReady(chatClient);
                            }
                        } else if (synchronizationStatus == ChatClient.SynchronizationStatus.FAILED) {
                            if (chatListener != null) {
                                chatListener.onError(null);
                            }
                        }
                    }

                    @Override
                    public void onNewMessageNotification(String channelSid, String messageSid, long messageIndex) {
                        Timber.d("ChatClientListener.onNewMessageNotification: " + channelSid + " " + messageSid);
                    }

                    // Channel notification callbacks are accepted and ignored.
                    @Override
                    public void onInvitedToChannelNotification(String channelSid) {
                    }

                    @Override
                    public void onAddedToChannelNotification(String channelSid) {
                    }

                    @Override
                    public void onRemovedFromChannelNotification(String channelSid) {
                    }

                    @Override
                    public void onNotificationSubscribed() {
                        Timber.d("ChatClientListener.onNotificationSubscribed");
                    }

                    @Override
                    public void onNotificationFailed(ErrorInfo errorInfo) {
                        Timber.d("ChatClientListener.onNotificationFailed: %s", errorInfo.getMessage());
                    }

                    @Override
                    public void onConnectionStateChange(ChatClient.ConnectionState connectionState) {
                        Timber.d("ChatClientListener.onConnectionStateChange: %s", connectionState.name());

                        if (chatListener != null) {
                            chatListener.onConnectionStateChange(connectionState);
                        }
                    }

                    // Token expiry is not acted on; accessToken changes only through a later token
                    // fetch or shutdown.
                    @Override
                    public void onTokenExpired() {
                    }

                    @Override
                    public void onTokenAboutToExpire() {
                    }

                    @Override
                    public void onUserUpdated(User user, User.UpdateReason updateReason) {
                        Timber.d("ChatClientListener.onUserUpdated: %s", user.getIdentity());
                    }

                    @Override
                    public void onUserSubscribed(User user) {
                        Timber.d("ChatClientListener.onUserSubscribed: %s", user.getIdentity());
                    }

                    @Override
                    public void onUserUnsubscribed(User user) {
                        Timber.d("ChatClientListener.onUserUnsubscribed: %s", user.getIdentity());
                    }
                });

            }

            // Creation failures reach both listeners, but a listener registered as both hears it
            // once because of the identity check.
            @Override
            public void onError(ErrorInfo errorInfo) {
                Timber.d("createClient.onError: %s", errorInfo.getMessage());

                if (clientListener != null && clientListener != chatListener) {
                    clientListener.onError(errorInfo);
                }
                if (chatListener != null) {
                    chatListener.onError(errorInfo);
                }
            }
        });

    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            ChatManager.initInstance();
        }

        return instance;
    }

    /**
     * Token fetch with no listener, so its failures are only logged.
     */
    private void fetchAccessToken(String token, String identity) {
        fetchAccessTokenWithCallback(token, identity, null);
    }

    /**
     * Asks EventLogClient, authenticated with token, for a chat token for identity. On a 2xx
     * response the identity and token from the body replace the fields, createClient starts, then
     * listener gets both values; a non-2xx response gives onTokenError(null) and a network failure
     * passes the Throwable. clientListener and chatListener are not called on the failure paths.
     */
    private void fetchAccessTokenWithCallback(String token, final String identity, final TokenListener listener) {
        Timber.d("getAccessToken(" + identity + ")");
        EventLogClient.getInstance(token).getTwilioToken(new TwilioTokenRequest(identity), new Callback<TwilioTokenResponse>() {
            @Override
            public void onResponse(Call<TwilioTokenResponse> call, Response<TwilioTokenResponse> response) {
                if (response.isSuccessful()) {
                    ChatManager.this.identity = response.body().getIdentity();
                    ChatManager.this.accessToken = response.body().getToken();

                    // Passes the field just set; listener below is told before the client exists,
                    // since creation completes later.
                    ChatManager.this.createClient(accessToken);
                    Timber.d("getAccessToken.onResponse.isSuccessful: %s", ChatManager.this.identity);
                    if (listener != null) {
                        listener.onTokenReceived(ChatManager.this.identity, ChatManager.this.accessToken);
                    }
                } else {
                    Timber.d("getAccessToken.onResponse.isUnsuccessful: %s", response.message());
                    if (listener != null) {
                        listener.onTokenError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<TwilioTokenResponse> call, Throwable t) {
                Timber.d("getAccessToken.onFailure: %s", t.getMessage());
                if (listener != null) {
                    listener.onTokenError(t);
                }
            }
        });
    }

    /**
     * Finds the message author among its channel's members. A found member resolves its
     * UserDescriptor asynchronously; no member gives an immediate onError with code 500 and
     * message "no member found", on the calling thread.
     */
    public void getAuthorDescriptor(Message message, final UserLookupListener listener) {
        Channel channel = message.getChannel();

        Member member = channel.getMembers().getMember(message.getAuthor());

        if(member != null) {
            member.getUserDescriptor(new CallbackListener<UserDescriptor>() {
                @Override
                public void onSuccess(final UserDescriptor userDescriptor) {
                    if(listener != null) {
                        listener.onUserFetched(userDescriptor);
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    if(listener != null) {
                        listener.onError(errorInfo);
                    }
                }
            });
        }
        else {
            listener.onError(new ErrorInfo(500,"no member found"));
        }
    }


    /**
     * Looks up memberIdentity among channel's members and forwards the UserDescriptor result or
     * error to callback, logging both.
     */
    public void getMemberDescriptor(Channel channel, String memberIdentity, final ResultCallback<UserDescriptor> callback) {
        channel.getMembers().getMember(memberIdentity).getUserDescriptor(new CallbackListener<UserDescriptor>() {
            @Override
            public void onSuccess(final UserDescriptor userDescriptor) {
                Timber.d("getUser.onSuccess: %s", userDescriptor.getIdentity());
                if(callback != null) {
                    callback.onSuccess(userDescriptor);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Timber.d("getUser.onError: %s", errorInfo.getMessage());

                if(callback != null) {
                    callback.onError(errorInfo);
                }
            }
        });
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * A client that exists but is still connecting or reconnecting counts as not connected, so a
     * connect call in that window fetches a new token and creates another client.
     */
    public boolean isConnected() {
        return chatClient != null && chatClient.getConnectionState() == ChatClient.ConnectionState.CONNECTED;
    }

    /**
     * Joins, then attaches listener through addChannelListener; listener's onError gets only join
     * failures other than 50404. With a null listener the join still runs but nothing is attached.
     */
    public void joinChannel(final Channel channel, final ChannelEventListener listener) {
        Timber.d("joinChannel: %s", channel.getUniqueName());
        channel.join(new StatusListener() {
            @Override
            public void onSuccess() {
                Timber.d("joinChannel.onSuccess: %s", channel.getUniqueName());
                if (listener != null) {
                    addChannelListener(channel, listener);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Timber.d("joinChannel.onError: %s", errorInfo.getMessage());

                // Error 50404 is treated as already joined
                if(errorInfo.getCode() == 50404) {
                    if (listener != null) {
                        addChannelListener(channel,listener);
                    }
                }
                else {
                    if (listener != null) {
                        listener.onError(errorInfo);
                    }
                }
            }
        });
    }

    /**
     * onChannelReady fires before the channel listener is registered, and listener is used
     * unguarded. A call for a channel and kind of listener already added removes the
     * ChannelListener added before, so a screen opened again neither doubles events nor keeps the
     * closed one.
     */
    public void addChannelListener(final Channel channel, final ChannelEventListener listener) {
        Timber.d("joinChannel.onSuccess: %s", channel.getUniqueName());
        listener.onChannelReady(channel);
        // Example: sid "CHa" and listener class "x.Screen" give the key "CHax.Screen"; two
        // instances of one class on one channel share a key, while two different classes on it get
        // separate entries.
        final String listenerKey = channel.getSid() + listener.getClass().getName();
        ChannelListener previous = channelListeners.remove(listenerKey);
        if (previous != null) {
            channel.removeListener(previous);
        }
        // Each event is logged and forwarded; message events are parsed afresh with parseMessage,
        // so every callback gets a new ChatMessageItem.
        ChannelListener channelListener = new ChannelListener() {
            @Override
            public void onSynchronizationChanged(Channel channel) {
                Timber.d("OnChannelListener.onSynchronizationChanged: %s", channel.getUniqueName());
                if (listener != null) {
                    listener.onSynchronizationChanged(channel);
                }
            }

            @Override
            public void onMessageAdded(Message message) {
                Timber.d("OnChannelListener.onMessageAdded: %s", message.getDateCreated());
                if (listener != null) {
                    listener.onMessageAdded(ChatManager.parseMessage(message));
                }
            }

            @Override
            public void onMessageDeleted(Message message) {
                Timber.d("OnChannelListener.onMessageDeleted: %s", message.getDateCreated());

                if (listener != null) {
                    listener.onMessageDeleted(ChatManager.parseMessage(message));
                }
            }

            @Override
            public void onMessageUpdated(Message message, Message.UpdateReason updateReason) {
                Timber.d("OnChannelListener.onMessageUpdated: %s", message.getDateCreated());

                if (listener != null) {
                    listener.onMessageUpdated(ChatManager.parseMessage(message), updateReason);
                }
            }

            @Override
            public void onMemberAdded(Member member) {
                Timber.d("OnChannelListener.onMemberAdded: %s", member.getIdentity());

                if (listener != null) {
                    listener.onMemberAdded(member);
                }
            }

            @Override
            public void onMemberUpdated(Member member, Member.UpdateReason updateReason) {
                Timber.d("OnChannelListener.onMemberUpdated: %s", member.getIdentity());

                if (listener != null) {
                    listener.onMemberUpdated(member, updateReason);
                }
            }

            @Override
            public void onMemberDeleted(Member member) {
                Timber.d("OnChannelListener.onMemberDeleted: %s", member.getIdentity());

                if (listener != null) {
                    listener.onMemberDeleted(member);
                }
            }

            @Override
            public void onTypingStarted(Channel channel, Member member) {
                Timber.d("OnChannelListener.onTypingStarted: %s", member.getIdentity());

                if (listener != null) {
                    listener.onTypingStarted(member);
                }
            }

            @Override
            public void onTypingEnded(Channel channel, Member member) {
                Timber.d("OnChannelListener.onTypingEnded: %s", member.getIdentity());

                if (listener != null) {
                    listener.onTypingEnded(member);
                }
            }
        };
        // Recorded before adding, so the next call with this key can find and remove it.
        channelListeners.put(listenerKey, channelListener);
        channel.addListener(channelListener);
    }

    /**
     * A null channel, one not yet joined, and a failed send are reported to callback as errors.
     */
    public void sendMessage(final Channel channel, Message.Options options, final ResultCallback<Message> callback) {
        // Sends options through the channel's message list; success hands back the Message as
        // returned by the SDK, not a ChatMessageItem.
        if (channel != null) {
            channel.getMessages().sendMessage(options, new CallbackListener<Message>() {
                @Override
                public void onSuccess(Message message) {
                    Timber.d("sendMessage.onResponse.onSuccess: %s", message.getMessageIndex());

                    if(callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Timber.d("sendMessage.onError: %s", errorInfo.toString());

                    if (callback != null) {
                        callback.onError(errorInfo);
                    }
                }
            });
        } else if (callback != null) {
            // The null-channel error is built locally with code 500.
            callback.onError(new ErrorInfo(500, "Channel not joined"));
        }
    }

    /**
     * Same as markMessageReadWithCallback with no callback.
     */
    public void markMessageRead(Channel channel, final long index) {
        markMessageReadWithCallback(channel,index,null);
    }

    /**
     * Moves the channel's read marker to index. Index 0 and up are sent; with index -1 or a null
     * channel nothing happens and callback is never called.
     */
    public void markMessageReadWithCallback(final Channel channel, final long index, final ResultCallback<Long> callback) {
        if(channel != null && index > -1) {
            channel.getMessages().setLastConsumedMessageIndexWithResult(index, new CallbackListener<Long>() {
                @Override
                public void onSuccess(final Long aLong) {
                    Timber.d("setLastReadMessage.onSuccess: %s",index);
                    // Stores the requested index, not the value handed to callback.
                    lastReadIndexes.put(channel.getSid(),index);

                    if(callback != null) {
                        callback.onSuccess(aLong);
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Timber.d("setLastConsumedMessageIndexWithResult.onError");

                    if (callback != null) {
                        callback.onError(errorInfo);
                    }
                }
            });
        }
    }

    /**
     * Clears credentials, so a later connect(listener) with nulls reports the missing-token error
     * instead of reconnecting. clientListener and chatListener stay set. The client is shut down
     * and nulled even if its shutdown throws IllegalStateException.
     */
    public void shutdown() {
        Timber.d("Shutting down");
        this.accessToken = null;
        this.identity = null;
        this.calbenexToken = null;
        this.friendlyName = null;
        // Only the map is emptied; no removeListener call is made on any channel here.
        this.channelListeners.clear();

        if (chatClient != null) {
            try {
                chatClient.shutdown();
            } catch (IllegalStateException ise) {
                // Do nothing
            }
            chatClient = null;
        }
    }

    /**
     * Reconnects with the stored session token and friendly name.
     */
    public void connect(ChatListener listener) {
        connectToServer(null,null,listener);
    }

    /**
     * A non-null listener becomes both clientListener and chatListener. If already connected,
     * onClientReady fires at once. Otherwise non-null arguments update the stored values and, when
     * both are present, a token fetch starts; onClientReady then arrives only after
     * synchronization completes, because createClient skips the creation-time call when both
     * listeners are the same object. With either value missing, clientListener gets onError with
     * code 500.
     */
    public void connectToServer(String calbenexToken, String friendlyName, ChatListener listener) {


        if(listener != null) {
            clientListener = listener;
        }
        if (listener != null) {
            chatListener = listener;
        }

        Timber.d("connectToServer: friendlyName: " + friendlyName);

        if (!isConnected()) {
            if (calbenexToken != null) {
                this.calbenexToken = calbenexToken;
            }
            if (friendlyName != null) {
                this.friendlyName = friendlyName;
            }

            if (this.calbenexToken != null && this.friendlyName != null) {
                fetchAccessToken(this.calbenexToken, this.friendlyName);
            } else {
                if (clientListener != null) {
                    clientListener.onError(new ErrorInfo(500, "Missing token and fiendly name"));
                }
            }
        } else {
            if (clientListener != null) {
                clientListener.onClientReady(chatClient);
            }
        }
    }

    /**
     * Like connectToServer but replaces only clientListener. When it differs from chatListener it
     * hears onClientReady as soon as the client is created, before synchronization, and any
     * chatListener set earlier still gets the later events.
     */
    public void connectWithClientListener(String calbenexToken, String friendlyName, ClientListener listener) {
        if(listener != null) {
            clientListener = listener;
        }

        Timber.d("connectToServer: friendlyName: " + friendlyName);

        if (!isConnected()) {
            if (calbenexToken != null) {
                this.calbenexToken = calbenexToken;
            }
            if (friendlyName != null) {
                this.friendlyName = friendlyName;
            }

            if (this.calbenexToken != null && this.friendlyName != null) {
                fetchAccessToken(this.calbenexToken, this.friendlyName);
            } else {
                if (clientListener != null) {
                    clientListener.onError(new ErrorInfo(500, "Missing token and fiendly name"));
                }
            }
        } else {
            if (clientListener != null) {
                clientListener.onClientReady(chatClient);
            }
        }
    }

    /**
     * Builds a channel with unique name name, display name friendlyName and type channelType on
     * the current client; chatClient is used as is, so a successful connect must come first.
     */
    public void createChannel(String friendlyName, String name, Channel.ChannelType channelType, final ResultCallback<Channel> callback) {
        Timber.d("createChannel: %s", name);

        chatClient.getChannels().channelBuilder().withUniqueName(name).withFriendlyName(friendlyName).withType(channelType).build(new CallbackListener<Channel>() {
            @Override
            public void onSuccess(final Channel channel) {
                Timber.d("createChannel.onSuccess: %s", channel.getUniqueName());
                if(callback != null) {
                    callback.onSuccess(channel);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Timber.d("createChannel.onError: %s", errorInfo.getMessage());

                if(callback != null) {
                    callback.onError(errorInfo);
                }
            }
        });
    }

    /**
     * Looks the channel up by name; a channel not in JOINED status goes through joinChannel, a
     * joined one gets listener attached directly. Lookup failures go to listener.onError.
     */
    public void getAndJoinChannel(final String name, final ChannelEventListener listener) {
        Timber.d("getAndJoinChannel: %s", name);
        chatClient.getChannels().getChannel(name, new CallbackListener<Channel>() {
            @Override
            public void onSuccess(final Channel channel) {
                Timber.d("getAndJoinChannel.onSuccess: %s (%s)", channel.getUniqueName(), channel.getStatus());
                if (channel.getStatus() != Channel.ChannelStatus.JOINED) {
                    joinChannel(channel, listener);
                }
                else if (listener != null) {
                    addChannelListener(channel, listener);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Timber.d("getAndJoinChannel.onError: %s", errorInfo.getMessage());

                if(listener != null) {
                    listener.onError(errorInfo);
                }
            }
        });
    }

    /**
     * Lookup only; the channel is neither joined nor given a listener.
     */
    public void getChannel(String name, final ResultCallback<Channel> callback) {
        Timber.d("getChannel: %s", name);
        chatClient.getChannels().getChannel(name, new CallbackListener<Channel>() {
            @Override
            public void onSuccess(final Channel channel) {
                Timber.d("getChannel.onSuccess: %s", channel.getUniqueName());
                if(callback != null) {
                    callback.onSuccess(channel);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Timber.d("getChannel.onError: %s", errorInfo.getMessage());

                if(callback != null) {
                    callback.onError(errorInfo);
                }

            }
        });
    }

    /**
     * Fetches the newest count messages, parsed in order. A null channel or null message list
     * returns without calling callback.
     */
    public void getLastMessages(Channel channel, int count, final ResultCallback<List<ChatMessageItem>> callback) {
        if (channel != null && channel.getMessages() != null) {
            channel.getMessages().getLastMessages(count, new CallbackListener<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    Timber.d("getLastMessages.onSuccess");

                    if(callback != null) {
                        callback.onSuccess(parseMessages(messages));
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Timber.d("getLastMessages.onError");
                    if(callback != null) {
                        callback.onError(errorInfo);
                    }
                }
            });
        }
    }

    /**
     * Fetches count messages before index, parsed in order, and forwards errors to callback.
     */
    public void getMessagesBefore(Channel channel, long index, int count, final ResultCallback<List<ChatMessageItem>> callback) {
        if (channel != null) {
            Timber.d("getMessagesBefore(" + channel.getUniqueName() + ", " + index + ", " + count + ")");
        }
        channel.getMessages().getMessagesBefore(index, count, new CallbackListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if(callback != null) {
                    callback.onSuccess(parseMessages(messages));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }
        });
    }

    /**
     * onTokenError receives the network Throwable, or null when the server answered with a
     * non-success status.
     */
    public interface TokenListener {
        void onTokenReceived(String identity, String accessToken);

        void onTokenError(Throwable t);
    }

    /**
     * Hears readiness either on client creation or on synchronization, depending on whether it is
     * also chatListener.
     */
    public interface ClientListener {
        void onClientReady(ChatClient chatClient);

        void onError(ErrorInfo errorInfo);
    }

    /**
     * As chatListener, onClientReady fires after synchronization completes, and onError may
     * receive null after a failed synchronization.
     */
    public interface ChatListener extends ClientListener {
        void onConnectionStateChange(ChatClient.ConnectionState connectionState);

        void onChannelAdded(Channel channel);

        void onChannelJoined(Channel channel);

        void onChannelDeleted(Channel channel);
    }

    /**
     * Message callbacks carry items from parseMessage. onChannelReady is called before channel
     * events are wired, and onError reports only join or lookup failures.
     */
    public interface ChannelEventListener {
        void onTypingStarted(Member member);

        void onTypingEnded(Member member);

        void onMessageDeleted(ChatMessageItem message);

        void onMessageAdded(ChatMessageItem messageItem);

        void onError(ErrorInfo info);

        void onChannelReady(Channel channel);

        void onMemberDeleted(Member member);

        void onMemberUpdated(Member member, Member.UpdateReason updateReason);

        void onMemberAdded(Member member);

        void onSynchronizationChanged(Channel channel);

        void onMessageUpdated(ChatMessageItem msg, Message.UpdateReason updateReason);
    }

    /**
     * Used by getAuthorDescriptor; onError also reports an author who is not a channel member.
     */
    public interface UserLookupListener {
        void onUserFetched(final UserDescriptor userDescriptor);

        void onError(ErrorInfo errorInfo);
    }

    /**
     * Shared async result for the send, read-marker, lookup and fetch methods; on some
     * early-return paths neither method is called.
     */
    public interface ResultCallback<T> {
        void onError(ErrorInfo errorInfo);

        void onSuccess(T result);
    }
}
