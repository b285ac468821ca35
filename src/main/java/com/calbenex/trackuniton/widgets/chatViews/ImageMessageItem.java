/*
 * Builds the view for a chat message that carries an image. The layout depends on whether the
 * message is the user's own, and time, date and author are filled in. The image is fetched through
 * getMedia with caching on, decoded into a bitmap and shown when it arrives. Tapping the image
 * hands the cache file path to the click listener.
 */
package com.calbenex.trackuniton.widgets.chatViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.ChatManager;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;
import com.twilio.chat.UserDescriptor;

import java.io.ByteArrayOutputStream;

public class ImageMessageItem extends BaseMessageItem {


    public static View getView(Context ctx, Message message, final boolean isOwnContent, final ImageMessageItem.OnItemClickListener onItemClickListener) {

        // Inflated without a parent, so the caller has to attach it.
        final View contentView = LayoutInflater.from(ctx).inflate(isOwnContent ? R.layout.viewholder_chat_message_image : R.layout.viewholder_chat_message_image_other, null, false);
        if (message != null) {

            final View progressBar = contentView.findViewById(R.id.progressBar);
            TextView txtTime = contentView.findViewById(R.id.messageTime);
            txtTime.setText(getCreatedTime(message.getDateCreated()));
            TextView txtDate = contentView.findViewById(R.id.messageDate);
            txtDate.setText(getCreatedDate(message.getDateCreated()));
            final TextView txtCreator = contentView.findViewById(R.id.messageCreator);

            // Falls back to the raw author identity if the user lookup fails.
            getUser(message, new ChatManager.UserLookupListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    txtCreator.setText(message.getAuthor());
                }

                @Override
                public void onUserFetched(UserDescriptor user) {
                    txtCreator.setText(user.getFriendlyName());
                }
            });

            final ImageView imageView = contentView.findViewById(R.id.image);
            // Caching is on, so the path later given to the click listener points to the
            // downloaded copy once the write succeeds.
            getMedia(ctx, message, new MediaDownloadListener() {
                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onDownloadProgress(long progress) {

                }

                @Override
                public void onDownloadCompleted(String path) {

                }

                @Override
                public void onSuccess(ByteArrayOutputStream outputStream, String path) {
                    // Hidden as soon as bytes arrive and before decoding, so the progress bar also
                    // disappears if decoding throws.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Decodes the whole buffer, since size() equals the length of the array it
                        // returns.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size());
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                if (onItemClickListener != null)
                                    onItemClickListener.onClickImage(path);

                            }
                        });
                    } catch (Exception e) {
                        // Any exception thrown while decoding or setting up the image leaves it
                        // hidden.
                        imageView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorInfo info) {

                }
            }, true);

        } else {
            // A null message still returns a view, only hidden.
            contentView.setVisibility(View.GONE);
        }

        return contentView;
    }

    public interface OnItemClickListener {
        void onClickImage(String path);
    }
}
