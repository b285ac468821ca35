/*
 * Shared helpers for chat message views: formatting a message's ISO creation timestamp, looking up
 * its author through the ChatManager singleton, and loading its media. getMedia first looks in the
 * external cache directory for a file named after the media SID. If that file exists, it is read
 * through ActionRunner; otherwise the media is downloaded into memory through the Twilio chat SDK
 * and, on request, written to that file. Either way the bytes reach the caller through a
 * MediaDownloadListener.
 */
package com.calbenex.trackuniton.widgets.chatViews;

import android.content.Context;

import com.calbenex.trackuniton.helpers.ActionRunner;
import com.calbenex.trackuniton.helpers.CameraHelper;
import com.calbenex.trackuniton.helpers.ChatManager;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;
import com.twilio.chat.ProgressListener;
import com.twilio.chat.StatusListener;

import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BaseMessageItem {
    private static final String TAG = "BaseMessageItem";

    protected static String getCreatedDate(String dateCreated) {
        return DateUtils.formatIsoWithPattern(dateCreated, "dd-MM-YYYY");
    }

    protected static String getCreatedTime(String dateCreated) {
        return DateUtils.formatIsoWithPattern(dateCreated, "HH:mm:ss");
    }

    protected static String getCreatedDateTime(String dateCreated) {
        return DateUtils.formatIsoWithPattern(dateCreated, "dd-MM-YYYY HH:mm:ss");
    }

    /**
     * The author arrives through the listener, as a user descriptor or an error, not as a return
     * value.
     */
    protected static void getUser(Message message, ChatManager.UserLookupListener listener) {
        ChatManager.getInstance().getAuthorDescriptor(message, listener);
    }

    /**
     * Returns without calling any listener method when the message has no media. The cache flag
     * only matters on the download path, because an existing cache file is reused whatever its
     * value.
     */
    public static void getMedia(Context ctx, Message message, final MediaDownloadListener mediaDownloadListener, final boolean cache) {

        if (!message.hasMedia()) {
            //Message has no media file
            return;
        }

        final Message.Media media = message.getMedia();
        final String sid = media.getSid();
        final String type = media.getType();
        final String fileName = media.getFileName();
        final long size = media.getSize();


        // The file name depends only on the media SID, so every call for the same media maps to
        // the same file.
        final File mediaFile = CameraHelper.createFileIn(sid + ".data", ctx.getExternalCacheDir());
        if (mediaFile.exists()) {

            // Only onSuccess is called on this path; the start, progress and completion callbacks
            // come from the download path alone.
            ActionRunner.callAction("getMedia", () -> {
                final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                //We already have Media cached
                try (FileInputStream fin = new FileInputStream(mediaFile)) {
                    // Copies the file in 1024-byte chunks, so a 2500-byte file takes reads of
                    // 1024, 1024 and 452 bytes before read returns -1.
                    byte[] buffer = new byte[1024];
                    int numRead;

                    while ((numRead = fin.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, numRead);
                    }
                }
                return outputStream;
            }, new ActionRunner.SimpleObserver<ByteArrayOutputStream>() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(ByteArrayOutputStream outputStream) {
                    Timber.d("File: " + mediaFile.getAbsolutePath());
                    mediaDownloadListener.onSuccess(outputStream, mediaFile.getAbsolutePath());
                }
            });


        } else {
            Timber.d("This is a media message with SID " + sid + ", type " + type + ", name " + fileName + ", and size " + size);

            // The whole media is buffered in memory before any listener sees it.
            final ByteArrayOutputStream out = new ByteArrayOutputStream(); // This could be any kind of stream
            media.download(out,
                    new StatusListener() {
                        @Override
                        public void onError(ErrorInfo info) {
                            mediaDownloadListener.onError(info);
                            Timber.tag(TAG).e("Error downloading media");
                        }

                        @Override
                        public void onSuccess() {
                            // Writing the file before notifying means a later call for the same
                            // SID takes the cached path. A failed write is only printed, and the
                            // bytes are still delivered.
                            if (cache) {
                                try (OutputStream fin = new FileOutputStream(mediaFile)) {
                                    out.writeTo(fin);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The path given is the cache file's location even when cache is
                            // false.
                            mediaDownloadListener.onSuccess(out, mediaFile.getAbsolutePath());
                            Timber.d("Downloaded media ");
                        }
                    },
                    new ProgressListener() {
                        @Override
                        public void onCompleted(String mediaSid) {
                            Timber.d("Download completed");
                            mediaDownloadListener.onDownloadCompleted(mediaSid);
                        }

                        @Override
                        public void onProgress(long progress) {
                            Timber.d("Downloaded " + progress + " bytes");
                            mediaDownloadListener.onDownloadProgress(progress);
                        }

                        @Override
                        public void onStarted() {
                            Timber.d("Download started");
                            mediaDownloadListener.onDownloadStarted();
                        }
                    });
        }
    }

    /**
     * Callbacks for getMedia; onSuccess receives the full bytes together with the cache file path.
     */
    public interface MediaDownloadListener {
        void onDownloadStarted();

        void onDownloadProgress(long progress);

        void onDownloadCompleted(String path);

        void onSuccess(ByteArrayOutputStream outputStream, String path);

        void onError(ErrorInfo info);

    }
}
