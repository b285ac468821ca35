package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import app.presenter.contract.v2.PresenterView;
import app.chat.message.ChatMessageItem;

/**
 * Chat view for one machine: renders chat messages, older pages on top, and who is typing.
 */
public interface ChatView extends PresenterView {
    void showMachine(RealmMachine machine);
    void showError(String error);
    void showTyping(String whosTyping);
    /**
     * amount older messages were inserted at the top.
     */
    void onMessagesInserted(int amount);
    void clearMessages();
    /**
     * The position of the load-more trigger and whether a load is already running arrive together.
     */
    void scrollToLatestAndEnableLoadMore(int loadMorePosition, boolean loadingMore);

    /**
     * self and insertToTop are separate flags, so an older message can be inserted at the top in
     * either case.
     */
    void addMessage(ChatMessageItem messageItem, boolean self, boolean insertToTop);

    void hideLoading();
}
