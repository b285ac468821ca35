package app.contract;

import android.view.View;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * View contract for building the damage form.
 */
public interface ListScreenContract extends ActivityLifecycle {

    void onPrecheckHistoryClick(String formKey);

    void onFilterClick(int cancelledWarning, String item);

    /**
     * Binds a view with a name, a label and a description.
     */
    void onMachineClick(View jsonText, String name, String label, String description);

    void onDamageReportClick(String damageNote);

    void onCheckoutClick(String s);

    /**
     * Shows a range from one int to another, with a type string.
     */
    void loadList(int from, int to, String type);
}
