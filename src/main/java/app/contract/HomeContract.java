package app.contract;

import android.view.View;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * Home screen actions: stats and drawer clicks, check-in by code, check-out and log out.
 */
public interface HomeContract extends ActivityLifecycle {
    void checkInMachine(RealmMachine machine);
    void logout();
    void loadMachine(String machineId);
    void onCheckinToolbarClicked();
    void checkOut(String machineId);
    /**
     * The selected tab is given only as an int.
     */
    void onListTabClicked(int selected);
    /**
     * Takes a raw View, so one handler can serve several clickable views.
     */
    void onClick(View view);
}
