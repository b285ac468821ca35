/*
 * Second step when a new usage starts. It is called after the RealmUsage save finishes. On success
 * it saves a RealmUsageLocal marker that links localId to that usage, and UsageSavedCallback
 * reports how that save ends. On failure no marker is written and the error goes to the
 * SaveCallback.
 */
package app.machine.presenter.base;

import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsageLocal;

class UsageLocalSaver implements RealmRepository.OperationCallback {
    final String localId;
    final RealmUsage usage;
    final CheckinSyncer.SaveCallback callback;

    UsageLocalSaver(String localId, RealmUsage usage, final CheckinSyncer.SaveCallback callback) {

        this.localId = localId;
        this.usage = usage;
        this.callback = callback;
    }

    @Override
    public void success() {

        final RealmUsageLocal usageLocal = new RealmUsageLocal(localId, usage);

        // record that the usage item was created locally
        RealmHelper.getInstance().saveAsync(usageLocal, new UsageSavedCallback(this));
    }

    @Override
    public void failure(Throwable e) {
        callback.onError(e);
    }
}
