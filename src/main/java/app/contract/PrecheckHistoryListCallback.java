package app.contract;

import app.presenter.contract.v2.Callback;

import androidx.core.util.Pair;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;

import java.util.List;

/**
 * Delivers a list of Pair values holding a precheck history and a machine.
 */
public interface PrecheckHistoryListCallback extends Callback<List<Pair<RealmPrecheckHistory, RealmMachine>>> {


}
