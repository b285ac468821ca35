package app.contract;

import app.presenter.contract.v2.PresenterView;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;

/**
 * View contract for the machine screen, covering its messages, notes, counts and machine updates.
 */
public interface MachineScreenView extends PresenterView {

    void showScreenError(String string);

    void finishScreen();

    void showScreenMachineNote(RealmMachine realmMachine, String note);

    void showScreenMessage(String message);

    void resumeScreen();

    void showScreenTitle(String string);

    void showScreenEmpty();

    void hideScreenProgress();

    void showScreenNote(String sub);

    /**
     * Takes a long and an int as they stand.
     */
    void showScreenTime(long canceledWarning, int tr);

    void showScreenId(Long id);

    void startScreen();

    void showScreenWarning(String warning);

    void showUnit(UnitResponse unitResponse);

    void showScreenFailure(Throwable throwable);

    void showScreenCount(int total);

    void updateScreenMachine(RealmMachine realmMachine);

    void showScreenMachine(RealmMachine realmMachine);
}
