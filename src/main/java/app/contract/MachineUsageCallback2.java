package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import c.f.k.d_2;

import java.util.List;

/**
 * Reports machine usages as a size plus a list of d_2 values, each holding a machine and its usage
 * list.
 */
public interface MachineUsageCallback2 {

    void onError(Throwable error);

    void setMachineUsages(int size, List<d_2<RealmMachine, List<RealmUsage>>> pairArrayList);
}
