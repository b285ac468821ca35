package app.contract;

import java.util.List;

import c.f.k.d_2;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

public interface MachineUsageListCallback {
    void onSuccess(List<d_2<RealmMachine,List<RealmUsage>>> list);
    void onRefresh(List<d_2<RealmMachine,List<RealmUsage>>> list);
    void onEmpty();
}
