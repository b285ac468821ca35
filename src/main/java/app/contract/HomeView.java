package app.contract;

import android.view.View;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

/**
 * View contract for the home screen; loading, empty and retry states are separate calls
 * the presenter chooses between.
 */
public interface HomeView extends PresenterView {

    void showAuth(RealmAuth auth);

    /**
     * Takes a position and a range as two separate ints; the interface sets no relation between
     * them.
     */
    void showPrecheckCounts(int position, int range);

    void refreshMachine();

    void dismiss();

    void openDetails(int rowPosition);

    void navigateToMachine(RealmMachine machine);

    void onBackPressed();

    void openUsage(RealmMachine machine, long usageId);

    /**
     * The allowExport flag travels with the export filter, so a menu can be shown with export
     * turned off.
     */
    void showActionMenu(View view, String name, String shareLocation, String exportFilter, boolean allowExport);

    void showLoading();

    void hideLoading();

    /**
     * Scrolls to a position with an extra offset, both as ints.
     */
    void scrollToPosition(int position, int offset);

    void showMachineCounts(int count, int progress);

    void showEmptyState();

    void showMachine(RealmMachine machine);

    void showRetry();
    void onMachinesChanged();

}
