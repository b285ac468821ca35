package app.contract;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;

/**
 * View contract for the machine screen: the machine, its image, counts and chat button, check-in
 * and check-out, and the screens it opens.
 */
public interface MachineScreenView extends PresenterView {

    void openDamageReport(String damageReportId);

    void onCheckedOut();

    void openPrecheck(RealmMachine machine, String templateId);

    void enableChatButton(String machineId);

    void showChatUnavailable();

    void openReportDamage(String machineId);

    void onCheckedIn();

    void showChatLoadingOverlay();

    void showMachineImage(String imagePath);

    /**
     * Shows the precheck template count and one page per itemsPerPage templates.
     */
    void showPrecheckTemplatePages(long count, int itemsPerPage);

    void showUnreadMessageCount(Long unreadMessages);

    void openImageSource();

    void openChat(String machineId);

    void showUnit(UnitResponse unitResponse);

    void closeOnLoadError(Throwable throwable);

    void showSevereDamageCount(int count);

    void showMachine(RealmMachine machine);

    void showCheckinOrCheckout(RealmMachine machine);
}
