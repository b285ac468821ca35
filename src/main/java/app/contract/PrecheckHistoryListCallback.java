package app.contract;

import app.presenter.contract.v2.Callback;

import c.f.k.d_2;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;

import java.util.List;

/**
 * Delivers a list of d_2 values holding a precheck history and a machine.
 */
public interface PrecheckHistoryListCallback extends Callback<List<d_2<RealmPrecheckHistory, RealmMachine>>> {


}
