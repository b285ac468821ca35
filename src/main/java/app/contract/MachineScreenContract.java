package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * What the machine screen asks of its presenter: its buttons (picture, chat, check-in toolbar,
 * report damage), the connected bar's check-in and check-out, and the unread chat count.
 */
public interface MachineScreenContract extends ActivityLifecycle {

    void onTakePictureClick();

    void onChatClick();

    void onCheckinToolbarClick();

    void refreshUnreadMessageCount();

    void onCheckinClick();

    /**
     * Check-out takes an id, while onCheckinClick takes none.
     */
    void onCheckoutClick(String checkoutId);

    void onReportDamageClick();

}
