/*
 * Narrows Callback to one Pair holding a damage report and its machine. The Pair here is the
 * platform android.util.Pair, not the androidx one, so callers must build that type.
 */
package app.contract;

import android.util.Pair;

import app.presenter.contract.v2.Callback;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

public interface DamageReportMachineCallback extends Callback<Pair<RealmDamageReport, RealmMachine>> {


}
