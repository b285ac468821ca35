package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Chat presenter: sends text, images and typing, and loads the latest and older messages.
 */
public interface ChatContract extends ActivityLifecycle {
    void sendMessage(String text);
    /**
     * No page or offset is passed, so the implementation decides which messages count as older.
     */
    void loadMoreMessages();
    void sendImage(String path);
    void sendTyping();
    void loadLatestMessages();
}
