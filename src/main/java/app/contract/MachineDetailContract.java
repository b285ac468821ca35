package app.contract;

import android.view.View;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Machine detail lifecycle: showing the machine, loading and empty states, and a menu.
 */
public interface MachineDetailContract extends ActivityLifecycle {
    void showMachine(RealmMachine machine);
    void showEmpty();
    void showName(String title);
    void showLoading();
    void openMachine(String id);
    void setCount(int count);
    void showMenu(View v);
}
