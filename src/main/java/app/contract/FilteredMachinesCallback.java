package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import androidx.core.util.Pair;

import java.util.List;

/**
 * Reports machine usages as the filter mode plus a list of Pair values, each holding a machine and
 * its usage list.
 */
public interface FilteredMachinesCallback {

    void onError(Throwable error);

    /**
     * filterMode comes back with the list, so a result can be matched to the mode it was loaded
     * for.
     */
    void setMachineUsages(int filterMode, List<Pair<RealmMachine, List<RealmUsage>>> pairArrayList);
}
