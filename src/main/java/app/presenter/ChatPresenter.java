/*
 * Drives the chat screen for one machine. onCreate reads the machine id, builds the channel name
 * customerId_machineId, loads the machine for display and connects through ChatManager. When the
 * client is ready it looks up the channel by name, creates a public channel if the lookup returns
 * null or fails, and joins it with channelListener. That listener stores the channel when it is
 * ready and loads the latest ten messages. Live messages are appended and marked read, and
 * loadMoreMessages inserts older pages above them. loadingMore is shared by both loaders so only
 * one fetch runs at a time.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.ChatManager;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.twilio.chat.Channel;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Member;
import com.twilio.chat.Message;
import com.twilio.chat.ProgressListener;
import com.twilio.chat.UserDescriptor;

import app.inspection.MachinePresenter;
import app.contract.MachineByIdCallback;
import app.contract.ChatContract;
import app.contract.ChatView;
import app.contract.ChatMarker;
import app.contract.MachineLookupApi;
import app.presenter.base.BasePresenter;
import app.chat.message.ChatMessageItem;
import util.log.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

public class ChatPresenter extends BasePresenter<ChatView> implements ChatContract, ChatMarker {

    private static final String logTag = "b";
    /**
     * The highest index seen on this screen's channel. Read receipts use it.
     */
    private long maxMessageIndex;
    private String machineId;
    /**
     * Index of the first message in the last batch handled. It starts at 0, so loadMoreMessages
     * does nothing until a batch with a higher first index has arrived.
     */
    private long oldestMessageIndex;
    /**
     * Set before each fetch and cleared in both its success and error callbacks. A fetch that
     * never calls back would block both loaders.
     */
    private boolean loadingMore;
    /**
     * Set only in onChannelReady. While it is null, sendTyping does nothing and loadLatestMessages
     * returns early.
     */
    private Channel channel;
    /**
     * Stays null when the customer id or the machine id is missing. It is also used as the
     * channel's friendly name.
     */
    private String channelUniqueName;
    /**
     * Passed to every join call. Only message-added, typing, channel-ready and error events do
     * anything here.
     */
    private ChatManager.ChannelEventListener channelListener = new ChatManager.ChannelEventListener() {
        @Override
        public void onMessageAdded(ChatMessageItem message) {
            showNewMessage(message);
            // Each live message is marked read by its own index. maxMessageIndex is not updated on
            // this path.
            ChatManager.getInstance().markMessageRead(channel, message.getMessage().getMessageIndex());
        }

        @Override
        public void onMessageUpdated(ChatMessageItem message, Message.UpdateReason reason) {

        }

        @Override
        public void onMessageDeleted(ChatMessageItem message) {

        }

        @Override
        public void onMemberAdded(Member member) {

        }

        @Override
        public void onMemberUpdated(Member member, Member.UpdateReason reason) {


        }

        @Override
        public void onMemberDeleted(Member member) {

        }

        @Override
        public void onTypingStarted(Member member) {
            // Looks up the member's descriptor to show a friendly name. A failed lookup is
            // ignored, and the typing indicator stays as it was.
            chatHelper.getMemberDescriptor(channel, member.getIdentity(), new ChatManager.ResultCallback<UserDescriptor>() {
                @Override
                public void onSuccess(UserDescriptor userDescriptor) {
                    if (view != null && view.get() != null) {
                        view.get().showTyping(userDescriptor.getFriendlyName());
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {

                }
            });
        }

        @Override
        public void onTypingEnded(Member member) {
            if (view != null && view.get() != null) {
                // A null name clears the typing indicator.
                view.get().showTyping(null);
            }

        }

        @Override
        public void onSynchronizationChanged(Channel channel) {

        }

        @Override
        public void onChannelReady(Channel channel) {
            // The parameter shadows the field, so the outer field is named explicitly.
            ChatPresenter.this.channel = channel;
            loadLatestMessages();
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            Logger.error(logTag, errorInfo.getMessage());
        }
    };
    /**
     * Assigned in initChat, so it is null before onCreate. Both loaders return early while it is
     * null.
     */
    private ChatManager chatHelper;
    private MachineLookupApi machineSource;

    public ChatPresenter(ChatView view, ServiceHandler serviceHandler) {
        super(view);
        this.machineSource = new MachinePresenter(this, serviceHandler);
    }

    private void showNewMessage(ChatMessageItem message) {
        showMessage(message, false);
    }

    private void showMessage(ChatMessageItem message, boolean appendTop) {

        // A message counts as the user's own when its author equals the chat client's identity.
        // The view receives this flag with the message.
        boolean isOwn = message.getMessage().getAuthor().equals(chatHelper.getIdentity());

        if (view != null && view.get() != null) {
            view.get().addMessage(message, isOwn, appendTop);
        }
    }

    private void createChannel(final String friendlyName, final String uniqueName) {
        chatHelper.createChannel(friendlyName, uniqueName, Channel.ChannelType
                .PUBLIC, new ChatManager.ResultCallback<Channel>() {
            @Override
            public void onSuccess(Channel result) {
                // Joins the new channel by its sid. That only happens when the client is
                // connected.
                subscribeChannel(result.getSid());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger.error(logTag, errorInfo.getMessage());
            }
        });
    }

    private void showLatestMessages(List<ChatMessageItem> messages) {
        handleMessages(messages, false);
    }

    /**
     * Takes the first element as the oldest message. For example, a batch with indices 11 to 20
     * sets oldestMessageIndex to 11 and maxMessageIndex to 20. With an empty list the oldest index
     * stays the same, but a latest load still clears the view and the read mark is sent again.
     */
    private void handleMessages(List<ChatMessageItem> messages, boolean appendTop) {

        if (messages != null) {
            if (messages.size() > 0) {
                oldestMessageIndex = messages.get(0).getMessage().getMessageIndex();
            }
            if (appendTop) {

                // Reverses the caller's list in place, so each message can be inserted at the top
                // one by one. For example, 11 to 20 becomes 20 to 11. Inserting 20 first and 11
                // last keeps the display in ascending order.
                Collections.reverse(messages);

                for (ChatMessageItem message : messages) {
                    showMessage(message, true);
                    if (maxMessageIndex < message.getMessage().getMessageIndex()) {
                        maxMessageIndex = message.getMessage().getMessageIndex();
                    }
                }

                if (view != null && view.get() != null) {
                    view.get().onMessagesInserted(messages.size());
                }

            } else {

                if (view != null && view.get() != null) {
                    // A latest load replaces the whole list instead of merging with it.
                    view.get().clearMessages();
                }

                for (ChatMessageItem message : messages) {
                    showNewMessage(message);
                    if (maxMessageIndex < message.getMessage().getMessageIndex()) {
                        maxMessageIndex = message.getMessage().getMessageIndex();
                    }
                }

                if (view != null && view.get() != null) {
                    // When reached from loadLatestMessages, loadingMore is still true here,
                    // because it is cleared only after this method returns.
                    view.get().scrollToLatestAndEnableLoadMore(10, loadingMore);
                }
            }

            // Sent after every non-null batch with the highest index seen so far, even when the
            // batch was empty.
            ChatManager.getInstance().markMessageRead(channel, maxMessageIndex);

        }
    }

    private void initChat() {

        chatHelper = ChatManager.getInstance();

        chatHelper.connect(new ChatManager.ChatListener() {
            @Override
            public void onClientReady(ChatClient chatClient) {

                final String finalFriendlyName = channelUniqueName;
                final String finalUniqueName = channelUniqueName;

                try {
                    // Skips the lookup when the channel is already joined, for example when the
                    // client becomes ready again. An IllegalStateException from getStatus is
                    // ignored, and the lookup goes ahead.
                    if (channel != null && channel.getStatus() == Channel.ChannelStatus.JOINED) {
                        return;
                    }
                } catch (IllegalStateException e) {

                }

                chatHelper.getChannel(finalUniqueName, new ChatManager.ResultCallback<Channel>
                        () {
                    @Override
                    public void onSuccess(Channel result) {
                        // A null result and an error both lead to creating the channel under the
                        // same name.
                        if (result != null) {
                            // already in channel
                            listenToChannel(result);
                        } else {
                            // we need to create channel
                            createChannel(finalFriendlyName, finalUniqueName);
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        Log.e(logTag, errorInfo.getMessage());
                        // we need to create channel
                        createChannel(finalFriendlyName, finalUniqueName);

                    }
                });

            }

            @Override
            public void onChannelAdded(Channel channel) {

            }

            @Override
            public void onChannelDeleted(Channel channel) {

            }

            @Override
            public void onChannelJoined(Channel channel) {

            }

            @Override
            public void onError(ErrorInfo errorInfo) {

                if (view != null && view.get() != null) {
                    view.get().showError(errorInfo.getMessage());
                }

            }

            @Override
            public void onConnectionStateChange(ChatClient.ConnectionState connectionState) {

                // None of the connection states triggers any action.
                switch (connectionState) {

                    case DENIED:
                        break;
                    case FATAL_ERROR:
                        break;
                    case DISCONNECTED:
                        break;
                    case CONNECTING:
                        break;
                    case CONNECTED:
                        break;
                }
            }
        });
    }

    private void listenToChannel(Channel channel) {
        // Passes channelListener, whose onChannelReady is where the channel field gets stored.
        chatHelper.joinChannel(channel, channelListener);
    }

    private void subscribeChannel(String channelId) {
        // When not connected, only a fixed error text is shown and nothing is joined.
        if (chatHelper.isConnected()) {
            chatHelper.getAndJoinChannel(channelId, channelListener);
        } else {

            if (view != null && view.get() != null) {
                view.get().showError("NOT CONNECTED");
            }
        }
    }

    private void loadMachine(String machineId) {
        // A failed machine load is ignored, and the view shows no machine.
        machineSource.loadMachine(machineId, new MachineByIdCallback() {
            @Override
            public void onSuccess(RealmMachine realmMachine) {

                if (view != null && view.get() != null) {
                    view.get().showMachine(realmMachine);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState, Intent intent) {
        super.onCreate(context, savedInstanceState, intent);

        // machineId may be null if the extra is missing. The channel name is built only when a
        // customer id and a machine id exist.
        machineId = intent.getStringExtra("MACHINE_ID");

        if (AuthHelper.getCustomerId() != null && machineId != null) {
            channelUniqueName = AuthHelper.getCustomerId().concat("_").concat(machineId);
        }
        // Both calls run even when machineId or channelUniqueName is null.
        loadMachine(machineId);
        initChat();
    }

    @Override
    public void sendMessage(String text) {

        // Null or empty text is not sent. A successful send does nothing here, and a failure shows
        // the error text.
        if (!TextUtils.isEmpty(text)) {
            chatHelper.sendMessage(channel, Message.options().withBody(text), new ChatManager.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message result) {

                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    if (view != null && view.get() != null) {
                        view.get().showError(errorInfo.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public synchronized void loadMoreMessages() {
        if (chatHelper == null || loadingMore) {
            return;
        }
        loadingMore = true;
        // Pages back only while oldestMessageIndex - 1 is 0 or above. For example, oldest index 11
        // fetches up to 10 messages up to index 10, and index 0 stops paging. The flag is always
        // reset so later calls are not blocked.
        if ((oldestMessageIndex - 1) >= 0) {
            chatHelper.getMessagesBefore(channel, oldestMessageIndex - 1, 10, new ChatManager.ResultCallback<List<ChatMessageItem>>() {
                @Override
                public void onSuccess(List<ChatMessageItem> messages) {
                    Logger.debug("getMessagesBefore.onSuccess: " + messages.size());
                    handleMessages(messages, true);
                    loadingMore = false;
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    loadingMore = false;
                    Logger.error(logTag, errorInfo.getMessage());
                }
            });
        } else {
            loadingMore = false;
        }
    }

    @Override
    public void sendImage(String path) {
        try {
            // Streams the file at path as JPEG media named Image.jpg. Upload progress is only
            // logged. A missing file prints a stack trace and sends nothing, and the view shows no
            // error.
            chatHelper.sendMessage(channel, Message.options().withMedia(new FileInputStream
                    (path), "image/jpg").withMediaFileName("Image.jpg").withMediaProgressListener
                    (new ProgressListener() {
                @Override
                public void onStarted() {
                    Logger.debug("Upload started");
                }

                @Override
                public void onProgress(long bytes) {
                    Logger.debug("Uploaded " + bytes + " bytes");
                }

                @Override
                public void onCompleted(String mediaSid) {
                    Logger.debug("Upload completed");
                }
            }), new ChatManager.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message result) {
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Logger.error(logTag, errorInfo.getMessage());
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendTyping() {
        // Typing notices are sent only after the channel has been stored.
        if (channel != null) {
            channel.typing();
        }
    }

    @Override
    public synchronized void loadLatestMessages() {
        // Unlike loadMoreMessages, this one also requires the channel to be set.
        if (chatHelper == null || channel == null || loadingMore) {
            return;
        }
        loadingMore = true;
        chatHelper.getLastMessages(channel, 10, new ChatManager.ResultCallback<List<ChatMessageItem>>() {
            @Override
            public void onSuccess(List<ChatMessageItem> messages) {

                if (view != null && view.get() != null) {
                    // The loading indicator is hidden only on success. After an error it stays
                    // visible.
                    view.get().hideLoading();
                }

                Logger.debug("getMessages.onSuccess: " + messages.size());
                showLatestMessages(messages);
                loadingMore = false;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                loadingMore = false;
                Logger.error(logTag, errorInfo.getMessage());
            }
        });
    }

}
