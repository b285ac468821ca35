package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import app.presenter.contract.v2.PresenterView;
import app.chat.message.ChatMessageItem;

/**
 * Machine edit view that also renders chat messages, with flags for showing the date and the
 * number.
 */
public interface MachineEditContract extends PresenterView {
    void showMachine(RealmMachine machine);
    void showTitle(String title);
    void showSubtitle(String subtitle);
    void showPosition(int position);
    /**
     * checked picks the item and check sets its state.
     */
    void setChecked(int checked, boolean check);
    void close();

    void showMessage(ChatMessageItem messageItem, boolean showDate, boolean showNumber);

    void showLoading();
}
