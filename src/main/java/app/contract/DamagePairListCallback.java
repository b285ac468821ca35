package app.contract;

import app.presenter.contract.v2.Callback;

import c.f.k.d_2;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import java.util.List;

/**
 * Delivers a list of d_2 values holding a damage report and a machine.
 */
public interface DamagePairListCallback extends Callback<List<d_2<RealmDamageReport, RealmMachine>>> {

}
