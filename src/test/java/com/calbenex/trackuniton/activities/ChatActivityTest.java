/*
 * Tests the chat screen and ChatManager against the test back end and a chat client for a second
 * identity. setUp resets the back end, logs in as the operator and connects ChatManager's client
 * before anything else, as the machine screen would. Helpers join the admin to a channel, fetch
 * channels through ChatManager, and read unread counts. Each asynchronous callback fills an
 * AtomicReference or a list, and TestBackend.waitFor runs the main looper until it is set. Channel
 * names are "501_" plus the machine id passed to the screen (m-1 gives 501_m-1), and each test
 * uses its own machine.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.ChatManager;
import com.calbenex.trackuniton.models.datamodel.request.TwilioTokenRequest;
import com.calbenex.trackuniton.models.datamodel.response.TwilioTokenResponse;
import com.calbenex.trackuniton.services.EventLogClient;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Member;
import com.twilio.chat.Message;
import com.twilio.chat.StatusListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat service stand-in keeps its channels for the whole run: each test uses its own machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Message bodies heard by the second identity's channel listeners; it is per test instance, so
     * it starts empty in each test.
     */
    private final List<String> heardByOther = new ArrayList<>();
    /**
     * Set by setUp's connection; aDroppedClientIsMadeAgainWithAFreshToken shuts this client down.
     */
    private final AtomicReference<ChatClient> ready = new AtomicReference<>();

    @Before
    public void setUp() throws IOException {
        TestBackend.reset();
        // The chat is shut down first so the connection below starts from a new client.
        ChatManager.getInstance().shutdown();
        SignedInUser.logIn("user@example.com", "user123");
        // the machine screen connects the chat before the chat screen opens
        ChatManager.getInstance().connectWithClientListener(AuthHelper.getToken(), AuthHelper.getUserName(), new ChatManager.ClientListener() {
            @Override public void onClientReady(ChatClient chatClient) { ready.set(chatClient); }
            // Throwing from the callback surfaces inside the looper run of waitFor and fails
            // setUp.
            @Override public void onError(ErrorInfo errorInfo) { throw new AssertionError(errorInfo.getMessage()); }
        });
        // Tests start only once the operator's client reports ready.
        TestBackend.waitFor(() -> ready.get() != null);
    }

    private ChatActivity openChat(String machineId) {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("MACHINE_ID", machineId)).setup().get();
        // A GONE loading view marks the channel as loaded into the screen.
        TestBackend.waitFor(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Counts the adapter's items, not the rows on screen.
     */
    private static int shownMessages(ChatActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** A second identity's client, from a token the back end issues to the admin, joined to the channel. */
    private Channel otherMember(String channelName, boolean create) {
        // The first part gets a chat token for identity "Site admin" through the admin's back-end
        // token. That name is what the typing line later shows.
        AtomicReference<String> token = new AtomicReference<>();
        EventLogClient.getInstance(BackendStandIn.tokenFor("admin@example.com")).getTwilioToken(new TwilioTokenRequest("Site admin"), new Callback<TwilioTokenResponse>() {
            @Override public void onResponse(Call<TwilioTokenResponse> call, Response<TwilioTokenResponse> response) { token.set(response.body().getToken()); }
            @Override public void onFailure(Call<TwilioTokenResponse> call, Throwable t) { throw new AssertionError(t); }
        });
        TestBackend.waitFor(() -> token.get() != null);
        AtomicReference<ChatClient> client = new AtomicReference<>();
        ChatClient.create(CalbenexOnApplication.getInstance(), token.get(), new ChatClient.Properties.Builder().createProperties(), new CallbackListener<ChatClient>() {
            @Override public void onSuccess(ChatClient result) { client.set(result); }
        });
        TestBackend.waitFor(() -> client.get() != null);

        AtomicReference<Channel> channel = new AtomicReference<>();
        CallbackListener<Channel> found = new CallbackListener<Channel>() {
            @Override public void onSuccess(Channel result) { channel.set(result); }
        };
        // With create the admin builds the channel under the given name. Without it, the channel
        // must already exist, as in the first test, where the chat screen is opened first.
        if (create) client.get().getChannels().channelBuilder().withUniqueName(channelName).withFriendlyName(channelName).build(found);
        else client.get().getChannels().getChannel(channelName, found);
        TestBackend.waitFor(() -> channel.get() != null);
        // The listener is added before joining so no message after the join is missed.
        channel.get().addListener(new HeardMessages());
        AtomicReference<Boolean> joined = new AtomicReference<>();
        channel.get().join(new StatusListener() {
            @Override public void onSuccess() { joined.set(true); }
        });
        TestBackend.waitFor(() -> joined.get() != null);
        return channel.get();
    }

    /**
     * No result is awaited; tests check delivery through the screen, the listeners or the unread
     * count.
     */
    private static void send(Channel channel, String text) {
        channel.getMessages().sendMessage(Message.options().withBody(text), new CallbackListener<Message>() {
            @Override public void onSuccess(Message result) { }
        });
    }

    /**
     * Looks the channel up through ChatManager, that is, as the operator.
     */
    private static Channel channel(String channelName) {
        AtomicReference<Channel> found = new AtomicReference<>();
        ChatManager.getInstance().getChannel(channelName, new ChatManager.ResultCallback<Channel>() {
            @Override public void onSuccess(Channel channel) { found.set(channel); }
            @Override public void onError(ErrorInfo errorInfo) { throw new AssertionError(errorInfo.getMessage()); }
        });
        TestBackend.waitFor(() -> found.get() != null);
        return found.get();
    }

    /**
     * Returns only after the channel's count callback arrives; waitFor fails after ten seconds
     * otherwise.
     */
    private static long unreadCount(String channelName) {
        // counted as the machine screen's badge counts it
        AtomicReference<Long> count = new AtomicReference<>();
        ChatManager.getInstance().getChannel(channelName, new ChatManager.ResultCallback<Channel>() {
            @Override public void onSuccess(Channel channel) { channel.getUnconsumedMessagesCount(new CallbackListener<Long>() {
                @Override public void onSuccess(Long result) { count.set(result); }
            }); }
            @Override public void onError(ErrorInfo errorInfo) { throw new AssertionError(errorInfo.getMessage()); }
        });
        TestBackend.waitFor(() -> count.get() != null);
        return count.get();
    }

    @Test
    public void sentMessageShowsAndReachesTheOtherMember() {
        ChatActivity activity = openChat("m-1");
        // The toolbar title comes from the machine's data for m-1.
        assertEquals("Excavator 12", ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString());
        otherMember("501_m-1", false);

        ((EditText) activity.findViewById(R.id.newMessage)).setText("Tracks need grease");
        // the keyboard's Send key: an editor action that comes with no key event
        ((EditText) activity.findViewById(R.id.newMessage)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Both the Send key and the button are used, yet the wait below expects exactly one
        // message, so the pair must not send the text twice.
        activity.findViewById(R.id.submitMessageBtn).performClick();

        TestBackend.waitFor(() -> shownMessages(activity) == 1 && heardByOther.contains("Tracks need grease"));
        // The input field is cleared once the message is sent.
        assertEquals("", ((EditText) activity.findViewById(R.id.newMessage)).getText().toString());
    }

    @Test
    public void otherMembersMessageIsUnreadUntilTheChatShowsIt() {
        Channel other = otherMember("501_m-2", true);
        send(other, "Hydraulic leak at the boom");
        // The operator joins with no listener, so the channel has a read position for the unread
        // count below.
        ChatManager.getInstance().getAndJoinChannel("501_m-2", null);
        // The admin's message is unread for the operator before the chat screen opens.
        TestBackend.waitFor(() -> unreadCount("501_m-2") == 1);

        ChatActivity activity = openChat("m-2");
        assertEquals(1, shownMessages(activity));
        // Showing the message in the chat marks it as read, bringing the count back to 0.
        TestBackend.waitFor(() -> unreadCount("501_m-2") == 0);

        TextView typing = activity.findViewById(R.id.typingText);
        other.typing();
        // The typing line names the sender by the identity in its token.
        TestBackend.waitFor(() -> typing.getText().toString().equals("Site admin typing..."));
        send(other, "Fixed it");
        // The new message is shown and the typing line is cleared, so both must hold together.
        TestBackend.waitFor(() -> shownMessages(activity) == 2 && typing.getText().length() == 0);
        // A message that arrives while the chat is open is also marked read.
        TestBackend.waitFor(() -> unreadCount("501_m-2") == 0);
        // The sender's own listener also hears the message, as a channel member.
        assertTrue(heardByOther.contains("Fixed it"));
    }

    @Test
    public void aChatListenerHearsTheNewClientReadyOnce() {
        // The setUp client is shut down so connectToServer makes a new one.
        ChatManager.getInstance().shutdown();
        HeardClient heard = new HeardClient();
        ChatManager.getInstance().connectToServer(AuthHelper.getToken(), AuthHelper.getUserName(), heard);
        TestBackend.waitFor(() -> !heard.ready.isEmpty());
        // One more looper run after the first ready lets any second ready call arrive before
        // counting; exactly one is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.ready.size());
    }

    @Test
    public void aDroppedClientIsMadeAgainWithAFreshToken() {
        // Drops the client from setUp, so connect, given no token, must get one itself before
        // connecting.
        ready.get().shutdown();
        HeardClient heard = new HeardClient();
        ChatManager.getInstance().connect(heard);
        TestBackend.waitFor(() -> !heard.ready.isEmpty());
        assertEquals(ChatClient.ConnectionState.CONNECTED, heard.ready.get(0).getConnectionState());
    }

    @Test
    public void aMessageTheChannelRefusesIsReportedToTheSender() {
        // The admin creates the channel, and the operator never joins it.
        otherMember("501_m-5", true);
        AtomicReference<ErrorInfo> refused = new AtomicReference<>();
        ChatManager.getInstance().sendMessage(channel("501_m-5"), Message.options().withBody("Anyone there?"), new ChatManager.ResultCallback<Message>() {
            @Override public void onSuccess(Message result) { throw new AssertionError("sent without joining"); }
            @Override public void onError(ErrorInfo errorInfo) { refused.set(errorInfo); }
        });
        TestBackend.waitFor(() -> refused.get() != null);
        // The back end refuses the send with code 403, and ChatManager passes that on through
        // onError.
        assertEquals(403, refused.get().getCode());
    }

    @Test
    public void joiningAJoinedChannelAgainNeedsNoListener() {
        // The same channel is joined twice, then again through getAndJoinChannel, each time with a
        // null listener. Success is that none of the three calls throws and the count comes back
        // 0.
        otherMember("501_m-7", true);
        Channel channel = channel("501_m-7");
        ChatManager.getInstance().joinChannel(channel, null);
        ChatManager.getInstance().joinChannel(channel, null);
        ChatManager.getInstance().getAndJoinChannel("501_m-7", null);
        TestBackend.waitFor(() -> unreadCount("501_m-7") == 0);
    }

    @Test
    public void aChatOpenedAgainTakesTheChannelOverFromTheClosedOne() {
        Channel other = otherMember("501_m-6", true);
        // A first chat screen loads the channel and is then destroyed.
        ActivityController<ChatActivity> closed = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("MACHINE_ID", "m-6")).setup();
        TestBackend.waitFor(() -> closed.get().findViewById(R.id.loadingView).getVisibility() == View.GONE);
        closed.pause().stop().destroy();

        // The reopened screen must get the channel's messages itself.
        ChatActivity activity = openChat("m-6");
        send(other, "Chain is loose");
        TestBackend.waitFor(() -> shownMessages(activity) == 1);
        // The destroyed screen takes no message after it closes.
        assertEquals(0, shownMessages(closed.get()));
    }

    @Test
    public void pagingBackReachesTheFirstMessageAndAFailedSendIsShown() {
        Channel other = otherMember("501_m-3", true);
        // Eleven messages, Check 0 to Check 10, are sent.
        for (int i = 0; i <= 10; i++) send(other, "Check " + i);
        ChatActivity activity = openChat("m-3");
        // The chat loads only 10 messages at first.
        assertEquals(10, shownMessages(activity));
        // Loading more reaches the first message, bringing the count to 11.
        activity.getPresenter().loadMoreMessages();
        TestBackend.waitFor(() -> shownMessages(activity) == 11);

        // sent in a chat that is not connected, so its channel is never joined
        ChatManager.getInstance().shutdown();
        // The chat was shut down just before, so this screen never joins the m-9 channel.
        ChatActivity offline = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("MACHINE_ID", "m-9")).setup().get();
        ((EditText) offline.findViewById(R.id.newMessage)).setText("Brakes checked");
        offline.findViewById(R.id.submitMessageBtn).performClick();
        // The failed send shows its error text in the window.
        TestBackend.waitFor(() -> MachineSession.textOf(offline.getWindow().getDecorView()).contains("Error: Channel not joined"));
    }

    /** Hears what the chat screen hears of the connection. */
    private static class HeardClient implements ChatManager.ChatListener {
        /**
         * Every ready client is kept, so a test can count the calls and read the connection state.
         */
        final List<ChatClient> ready = new ArrayList<>();
        @Override public void onClientReady(ChatClient chatClient) { ready.add(chatClient); }
        @Override public void onError(ErrorInfo errorInfo) { throw new AssertionError(errorInfo == null ? "sync failed" : errorInfo.getMessage()); }
        @Override public void onConnectionStateChange(ChatClient.ConnectionState connectionState) { }
        @Override public void onChannelAdded(Channel channel) { }
        @Override public void onChannelJoined(Channel channel) { }
        @Override public void onChannelDeleted(Channel channel) { }
    }

    private class HeardMessages implements ChannelListener {
        /**
         * Only added messages are recorded; the other events are ignored.
         */
        @Override public void onMessageAdded(Message message) { heardByOther.add(message.getMessageBody()); }
        @Override public void onMessageUpdated(Message message, Message.UpdateReason reason) { }
        @Override public void onMessageDeleted(Message message) { }
        @Override public void onMemberAdded(Member member) { }
        @Override public void onMemberUpdated(Member member, Member.UpdateReason reason) { }
        @Override public void onMemberDeleted(Member member) { }
        @Override public void onTypingStarted(Channel channel, Member member) { }
        @Override public void onTypingEnded(Channel channel, Member member) { }
        @Override public void onSynchronizationChanged(Channel channel) { }
    }
}
