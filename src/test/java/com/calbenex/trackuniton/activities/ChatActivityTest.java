package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

    private final List<String> heardByOther = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        TestBackend.reset();
        ChatManager.getInstance().shutdown();
        SignedInUser.logIn("user@example.com", "user123");
        // the machine screen connects the chat before the chat screen opens
        AtomicReference<ChatClient> ready = new AtomicReference<>();
        ChatManager.getInstance().connectWithClientListener(AuthHelper.getToken(), AuthHelper.getUserName(), new ChatManager.ClientListener() {
            @Override public void onClientReady(ChatClient chatClient) { ready.set(chatClient); }
            @Override public void onError(ErrorInfo errorInfo) { throw new AssertionError(errorInfo.getMessage()); }
        });
        TestBackend.waitFor(() -> ready.get() != null);
    }

    private ChatActivity openChat(String machineId) {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("MACHINE_ID", machineId)).setup().get();
        TestBackend.waitFor(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return activity;
    }

    private static int shownMessages(ChatActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** A second identity's client, from a token the back end issues to the admin, joined to the channel. */
    private Channel otherMember(String channelName, boolean create) {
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
        if (create) client.get().getChannels().channelBuilder().withUniqueName(channelName).withFriendlyName(channelName).build(found);
        else client.get().getChannels().getChannel(channelName, found);
        TestBackend.waitFor(() -> channel.get() != null);
        channel.get().addListener(new HeardMessages());
        AtomicReference<Boolean> joined = new AtomicReference<>();
        channel.get().join(new StatusListener() {
            @Override public void onSuccess() { joined.set(true); }
        });
        TestBackend.waitFor(() -> joined.get() != null);
        return channel.get();
    }

    private static void send(Channel channel, String text) {
        channel.getMessages().sendMessage(Message.options().withBody(text), new CallbackListener<Message>() {
            @Override public void onSuccess(Message result) { }
        });
    }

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
        assertEquals("Excavator 12", ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString());
        otherMember("501_m-1", false);

        ((EditText) activity.findViewById(R.id.newMessage)).setText("Tracks need grease");
        // the keyboard's Send key: an editor action that comes with no key event
        ((EditText) activity.findViewById(R.id.newMessage)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        activity.findViewById(R.id.submitMessageBtn).performClick();

        TestBackend.waitFor(() -> shownMessages(activity) == 1 && heardByOther.contains("Tracks need grease"));
        assertEquals("", ((EditText) activity.findViewById(R.id.newMessage)).getText().toString());
    }

    @Test
    public void otherMembersMessageIsUnreadUntilTheChatShowsIt() {
        Channel other = otherMember("501_m-2", true);
        send(other, "Hydraulic leak at the boom");
        ChatManager.getInstance().getAndJoinChannel("501_m-2", null);
        TestBackend.waitFor(() -> unreadCount("501_m-2") == 1);

        ChatActivity activity = openChat("m-2");
        assertEquals(1, shownMessages(activity));
        TestBackend.waitFor(() -> unreadCount("501_m-2") == 0);

        TextView typing = activity.findViewById(R.id.typingText);
        other.typing();
        TestBackend.waitFor(() -> typing.getText().toString().equals("Site admin typing..."));
        send(other, "Fixed it");
        TestBackend.waitFor(() -> shownMessages(activity) == 2 && typing.getText().length() == 0);
        TestBackend.waitFor(() -> unreadCount("501_m-2") == 0);
        assertTrue(heardByOther.contains("Fixed it"));
    }

    private class HeardMessages implements ChannelListener {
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
