package app.contract;

import android.view.View;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

/**
 * View contract for the home screen: the user, the machine, damage and precheck counts, the
 * check-in dialog and connected bar, and the screens it opens.
 */
public interface HomeView extends PresenterView {

    void showAuth(RealmAuth auth);

    /**
     * Takes today's precheck total and failed count as two separate ints; the interface sets no
     * relation between them.
     */
    void showPrecheckCounts(int total, int failed);

    void openTermsAndConditions();

    void showAllMachinesTab();

    /**
     * statType is an int whose values this interface does not define.
     */
    void openStatList(int statType);

    void navigateToMachine(RealmMachine machine);

    void onBackPressed();

    /**
     * The start time is passed as a long alongside the machine it belongs to.
     */
    void connectToOpenUsage(RealmMachine machine, long startTime);

    /**
     * Opens the machine's detail screen. The image path and name may be null; triggeredFromMessages
     * marks an opening from a text message notification.
     */
    void openMachineDetail(View view, String machineId, String imagePath, String machineName, boolean triggeredFromMessages);

    void showCheckInDialog();

    void openAcknowledgements();

    /**
     * Shows the open damage report count and the severe open count, both as ints.
     */
    void showDamageCounts(int open, int severe);

    /**
     * locked and total come as two ints, and, as with the precheck counts, no relation between
     * them is set.
     */
    void showMachineCounts(int locked, int total);

    void onMachineCheckedOut();

    void showCheckInDialogMachine(RealmMachine machine);

    void openLogin();
    /**
     * Declared on both HomeView and DamageReportDetailView, so either screen can redraw its
     * connected bar.
     */
    void refreshConnectedState();

}
