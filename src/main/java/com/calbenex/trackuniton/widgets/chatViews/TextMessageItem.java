/*
 * Builds the view for a plain text chat message, either from a Twilio Message or from separate
 * date, body and author values. The layout depends on whether the content is the user's own. The
 * body is trimmed, time and date come from the ISO date string, and the author name is looked up
 * when a message is available. A tap anywhere on the item goes to the optional listener.
 */
package com.calbenex.trackuniton.widgets.chatViews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.ChatManager;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;
import com.twilio.chat.UserDescriptor;

public abstract class TextMessageItem extends BaseMessageItem {

    /**
     * Reads date, body and author from the message, so the message must not be null here.
     */
    public static View getView(Context ctx, Message message, boolean isOwnContent, final OnItemClickListener onItemClickListener) {
        return getView(ctx, message, message.getDateCreated(), message.getMessageBody(), message.getAuthor(), isOwnContent, onItemClickListener);
    }

    public static View getView(Context ctx, Message message, String date, String textMessage, String author, boolean isOwnContent, final OnItemClickListener onItemClickListener) {

        final View contentView = LayoutInflater.from(ctx).inflate(isOwnContent ? R.layout.viewholder_chat_message : R.layout.viewholder_chat_message_other, null);
        // A null body hides the view, while an empty body still shows it with empty text.
        if (textMessage != null) {

            TextView txtTime = contentView.findViewById(R.id.messageTime);
            txtTime.setText(getCreatedTime(date));
            TextView txtDate = contentView.findViewById(R.id.messageDate);
            txtDate.setText(getCreatedDate(date));
            TextView txtBody = contentView.findViewById(R.id.messageBody);

            // Trims surrounding whitespace, so "  hi " is shown as "hi".
            String body = !TextUtils.isEmpty(textMessage) ? textMessage.trim() : "";
            txtBody.setText(body);
            ImageView imageView = contentView.findViewById(R.id.messageImage);
            final TextView txtCreator = contentView.findViewById(R.id.messageCreator);

            // With no message there is nothing to look up, so the given author string is shown as
            // is.
            if (message != null) {
                getUser(message, new ChatManager.UserLookupListener() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        txtCreator.setText(author);
                    }

                    @Override
                    public void onUserFetched(UserDescriptor user) {
                        txtCreator.setText(user.getFriendlyName());

                    }
                });
            } else {
                txtCreator.setText(author);
            }

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (onItemClickListener != null) {
                        onItemClickListener.onClick();
                    }

                }
            });

        } else {
            contentView.setVisibility(View.GONE);
        }

        return contentView;
    }

    public interface OnItemClickListener {
        void onClick();
    }
}
