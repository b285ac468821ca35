package app.contract;

import app.presenter.contract.v2.Callback;

import androidx.core.util.Pair;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import java.util.List;

/**
 * Delivers a list of Pair values holding a damage report and a machine.
 */
public interface DamagePairListCallback extends Callback<List<Pair<RealmDamageReport, RealmMachine>>> {

}
