// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One message of a channel, as seen through one client's channel object. */
public class Message {
    private final Channel channel;
    private final ChatService.Stored stored;

    Message(Channel channel, ChatService.Stored stored) {
        this.channel = channel;
        this.stored = stored;
    }

    public static Options options() {
        return new Options();
    }

    public Channel getChannel() {
        return channel;
    }

    public String getAuthor() {
        return stored.author;
    }

    /** The text body; null for a media message sent without one. */
    public String getMessageBody() {
        return stored.body;
    }

    /** Creation time in ISO 8601, UTC. */
    public String getDateCreated() {
        return stored.dateCreated;
    }

    public long getMessageIndex() {
        return stored.index;
    }

    public boolean hasMedia() {
        return stored.media != null;
    }

    /** The attached media, or null. */
    public Media getMedia() {
        return hasMedia() ? new Media() : null;
    }

    public enum UpdateReason { BODY, ATTRIBUTES }

    /** What to send: a body, or a media stream with its content type and file name. */
    public static class Options {
        String body;
        InputStream media;
        String mediaType;
        String mediaFileName;
        ProgressListener progressListener;

        public Options withBody(String body) {
            this.body = body;
            return this;
        }

        public Options withMedia(InputStream media, String contentType) {
            this.media = media;
            this.mediaType = contentType;
            return this;
        }

        public Options withMediaFileName(String fileName) {
            this.mediaFileName = fileName;
            return this;
        }

        public Options withMediaProgressListener(ProgressListener listener) {
            this.progressListener = listener;
            return this;
        }
    }

    /** The media of this message, kept in memory by the service. */
    public class Media {
        public String getSid() {
            return stored.mediaSid;
        }

        public String getType() {
            return stored.mediaType;
        }

        public String getFileName() {
            return stored.mediaFileName;
        }

        public long getSize() {
            return stored.media.length;
        }

        /** Writes the media bytes to out, reporting progress, then success or the write error. */
        public void download(final OutputStream out, final StatusListener listener, final ProgressListener progress) {
            ChatService.post(() -> {
                if (progress != null) {
                    progress.onStarted();
                }
                try {
                    // Progress comes once with the full size, unlike the SDK, which reports it as
                    // bytes arrive.
                    out.write(stored.media);
                } catch (IOException e) {
                    listener.onError(new ErrorInfo(500, "Media download failed: " + e.getMessage()));
                    return;
                }
                if (progress != null) {
                    progress.onProgress(stored.media.length);
                    progress.onCompleted(stored.mediaSid);
                }
                listener.onSuccess();
            });
        }
    }
}
