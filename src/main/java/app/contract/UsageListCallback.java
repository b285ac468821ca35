package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import c.f.k.d_2;

import java.util.List;

/**
 * Delivers pairs of machine and usage list, or an error.
 */
public interface UsageListCallback {
    void onSuccess(List<d_2<RealmMachine, List<RealmUsage>>> list);

    void onError(Throwable throwable);
}
