// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** A channel's messages, indexed from 0 in the order the service received them. */
public class Messages {
    private final Channel channel;

    Messages(Channel channel) {
        this.channel = channel;
    }

    /**
     * Sends a text or media message as this client's identity, which must have joined. A media
     * stream is read whole (and closed) here; every member's listeners then get onMessageAdded.
     */
    public void sendMessage(Message.Options options, final CallbackListener<Message> listener) {
        final String me = channel.me();
        final ChatService.Stored s = new ChatService.Stored();
        s.author = me;
        s.body = options.body;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        s.dateCreated = iso.format(new Date());
        if (options.media != null) {
            // The whole stream is read on the calling thread before sending; the SDK uploads it in
            // the background.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = options.media) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                ChatService.post(() -> listener.onError(new ErrorInfo(500, "Media upload failed: " + e.getMessage())));
                return;
            }
            s.media = out.toByteArray();
            s.mediaSid = ChatService.newSid("ME");
            s.mediaType = options.mediaType;
            s.mediaFileName = options.mediaFileName;
        }
        synchronized (ChatService.class) {
            if (!channel.room.members.contains(me)) {
                ChatService.post(() -> listener.onError(new ErrorInfo(403, "Not a member of the channel")));
                return;
            }
            s.index = channel.room.messages.size();
            channel.room.messages.add(s);
        }
        final ProgressListener progress = options.progressListener;
        if (progress != null && s.media != null) {
            ChatService.post(() -> {
                progress.onStarted();
                progress.onProgress(s.media.length);
                progress.onCompleted(s.mediaSid);
            });
        }
        channel.endTyping(me);
        ChatService.post(() -> listener.onSuccess(new Message(channel, s)));
        channel.broadcast(null, (c, l) -> l.onMessageAdded(new Message(c, s)));
    }

    /**
     * Sets this member's last consumed index (at most the last message's) and answers its new
     * unconsumed count; every member's listeners get onMemberUpdated.
     */
    public void setLastConsumedMessageIndexWithResult(long index, final CallbackListener<Long> listener) {
        final String me = channel.me();
        final long count;
        synchronized (ChatService.class) {
            if (!channel.room.members.contains(me)) {
                ChatService.post(() -> listener.onError(new ErrorInfo(403, "Not a member of the channel")));
                return;
            }
            channel.room.consumed.put(me, Math.min(index, channel.room.messages.size() - 1));
            count = channel.room.unconsumed(me);
        }
        ChatService.post(() -> listener.onSuccess(count));
        final Member member = new Member(me);
        channel.broadcast(null, (c, l) -> l.onMemberUpdated(member, Member.UpdateReason.LAST_CONSUMED_MESSAGE_INDEX));
    }

    /** The newest count messages, oldest first. */
    public void getLastMessages(int count, final CallbackListener<List<Message>> listener) {
        getMessagesBefore(Long.MAX_VALUE, count, listener);
    }

    /** Up to count messages with an index at or below the given one, oldest first. */
    public void getMessagesBefore(long index, int count, final CallbackListener<List<Message>> listener) {
        final List<Message> page = new ArrayList<>();
        synchronized (ChatService.class) {
            List<ChatService.Stored> all = channel.room.messages;
            int end = index >= all.size() ? all.size() : (int) (index + 1);
            for (int i = Math.max(0, end - count); i < end; i++) {
                page.add(new Message(channel, all.get(i)));
            }
        }
        ChatService.post(() -> listener.onSuccess(page));
    }
}
