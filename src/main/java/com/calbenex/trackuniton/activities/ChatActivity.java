/*
 * Runs the chat screen for one machine, with the presenter driving what is shown through the
 * ChatView callbacks. Every resume asks the presenter for the latest messages. The presenter
 * answers by clearing the list, adding message views to the adapter, reporting insertions,
 * scrolling and arming the load-more scroll listener. The input field reports typing on every edit
 * and sends its text on Done, Enter or the submit button, then clears itself. Image picking goes
 * through CameraHelper, whose activity and permission results are forwarded here and end in
 * presenter.sendImage, while the toolbar slides out of view as the app bar collapses.
 */
package com.calbenex.trackuniton.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.calbenex.trackunitlib.widgets.CalbenexRecyclerView;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.CameraHelper;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;
import com.calbenex.trackuniton.widgets.adapters.ChatItemAdapter;
import com.calbenex.trackuniton.widgets.chatViews.ImageMessageItem;
import com.calbenex.trackuniton.widgets.chatViews.TextMessageItem;
import com.twilio.chat.Message;

import app.chat.message.ChatMessageItem;
import app.presenter.ChatPresenter;
import app.contract.ChatContract;
import app.contract.ChatView;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity<ChatContract> implements ChatView {
    private CalbenexToolbar toolbar;
    private View toolbarContainer;
    private EditText messageInput;
    private TextView typingText;
    private CalbenexRecyclerView recyclerView;
    private ChatItemAdapter adapter;
    private View cameraIcon;
    private LinearLayoutManager layoutManager;
    private AppBarLayout appBar;
    private View submitButton;
    private View loadingView;
    private RecyclerView.OnScrollListener loadMoreListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        toolbarContainer = findViewById(R.id.toolbarContainer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appBar = findViewById(R.id.appBarLayout);
        // verticalOffset is zero when the app bar is fully expanded and negative as it collapses;
        // the hidden flag makes each animation start only once per change of state.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean hidden = false;

            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                // Any offset at or below -100 hides the bar, so the second branch is reached only
                // above -100, where the -300 test always holds; e.g. -150 hides it and a later -50
                // brings it back.
                if (verticalOffset <= -100) {
                    if (!hidden) {
                        // Moves the container up by exactly the toolbar height, so it sits just
                        // out of view.
                        toolbarContainer.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
                        hidden = true;
                    }
                } else if (verticalOffset > -300 && hidden) {
                    toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                    hidden = false;
                }
            }
        });

        adapter = new ChatItemAdapter<>();

        loadingView = findViewById(R.id.loadingView);
        // Stays visible until the presenter calls hideLoading.
        loadingView.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        messageInput = findViewById(R.id.newMessage);
        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Intentionally empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Intentionally empty
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the clear in sendMessage, so sending a message
                // also reports a typing event.
                presenter.sendTyping();
            }
        });
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // keyEvent is null for soft-keyboard actions, so the null check must come before
                // reading its key code.
                if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
                    sendMessage();
                }
                return false;
            }
        });


        cameraIcon = findViewById(R.id.cameraIcon);
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logActionWithPair("Chat", "New Image Clicked", EventTags.CLICK_EVENT);
                // The chosen image comes back through onActivityResult.
                CameraHelper.openImageSource(ChatActivity.this);
            }
        });

        typingText = findViewById(R.id.typingText);

        submitButton = findViewById(R.id.submitMessageBtn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        AnalyticsLogger.logActionWithPair("Chat", "New Message Clicked", EventTags.CLICK_EVENT);
        // The raw text goes to the presenter unchecked, so empty input is passed on as an empty
        // string; the field is cleared afterwards either way.
        presenter.sendMessage(messageInput.getText().toString());
        messageInput.setText("");
    }

    @Override
    protected String getScreenName() {
        return "Chat";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, such as coming back from the gallery or the camera,
        // so the latest messages are fetched each time.
        presenter.loadLatestMessages();
    }

    @Override
    protected void createPresenter() {
        presenter = new ChatPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    public void showError(String error) {
        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or replaced by
        // another snackbar.
        Snackbar.make(recyclerView, "Error: " + error, Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void showTyping(String whosTyping) {
        // Null or empty clears the label; otherwise a name such as Operator becomes "Operator
        // typing...".
        typingText.setText(TextUtils.isEmpty(whosTyping) ? "" : whosTyping + " typing...");
    }

    @Override
    public void showMachine(RealmMachine machine) {
        toolbar.setTitle(machine.getName());
        toolbar.setSubtitle("Messages");
    }

    @Override
    public void onMessagesInserted(int amount) {
        // Marks the first amount positions as new, e.g. amount 20 covers positions 0 to 19,
        // matching views placed at the top by addMessage with insertToTop.
        adapter.notifyItemRangeInserted(0, amount);
    }

    @Override
    public void clearMessages() {
        adapter.clear();
    }

    @Override
    public void scrollToLatestAndEnableLoadMore(final int loadMorePosition, boolean loadingMore) {
        // Always jumps to the last item, whatever loadMorePosition is.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);

        // The listener of an earlier call is replaced, so one scroll triggers at most one load.
        recyclerView.removeOnScrollListener(loadMoreListener);
        // loadMorePosition is captured when the listener is built, so each call fixes the
        // threshold for the scrolls that follow.
        loadMoreListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is positive while the content moves toward later items, so the flag is true
                // then and loading is held off; e.g. with loadMorePosition 3, items 0 to 8 on
                // screen, item 0 fully shown and dy -12, older messages are requested.
                final boolean scrollingUpwards = dy > 0;
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Loads older messages only when the first item is fully visible, the position
                // loadMorePosition is on screen, and the list is not moving toward newer items.
                if (loadMorePosition <= lastVisibleItem && (lastVisibleItem > firstVisibleItem) && !scrollingUpwards && firstCompletelyVisible == 0) {
                    presenter.loadMoreMessages();
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    public void addMessage(final ChatMessageItem message, final boolean self, boolean insertToTop) {
        View messageView = null;
        // Items whose sid equals twilio_media are shown as images; all others get a text view.
        final boolean isImage = message.getSid().equals("twilio_media");
        final Message messageItem = message.getMessage();
        if (isImage) {
            messageView = ImageMessageItem.getView(this, messageItem, self, new ImageMessageItem.OnItemClickListener() {
                @Override
                public void onClickImage(final String url) {
                    // The gallery receives a one-element list with the same URL marked as
                    // selected, so it opens on this image.
                    final ArrayList<String> images = new ArrayList<String>() {{
                        add(url);
                    }};

                    final Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ARRAY_OF_IMAGES", images);
                    bundle.putString("IMAGE_SELECTED", url);
                    openActivity(GalleryActivity.class, bundle, R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            messageView = TextMessageItem.getView(this, messageItem, self, new TextMessageItem.OnItemClickListener() {
                @Override
                public void onClick() {
                    Snackbar.make(recyclerView, "Clicked text message", Snackbar.LENGTH_LONG).show();
                }
            });
        }

        // If no view was built, the adapter is left unchanged.
        if (messageView != null) {
            if (insertToTop) {
                // insertToTop puts the view at position 0, ahead of every shown message; otherwise
                // it goes after the last one.
                adapter.addView(0, messageView, false);
            } else {
                adapter.addView(messageView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes of the camera helper's image requests
        if (requestCode == 7332 || requestCode == 7333 || requestCode == 7334) {
            // The helper turns the result into an image URL, and each URL it reports is sent to
            // the chat by the presenter.
            CameraHelper.onActivityResult(this, requestCode, resultCode, data, new CameraHelper.PhotoResultListener() {
                @Override
                public void onPhotoResult(String url) {
                    presenter.sendImage(url);
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        // Repeated calls change nothing once the view is gone.
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All permission results are handed to CameraHelper, whatever the request code.
        CameraHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
