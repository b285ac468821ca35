/*
 * Last step after the RealmUsageLocal marker save. Its success or failure goes to the SaveCallback
 * held by the UsageLocalSaver that created this callback.
 */
package app.machine.presenter.base;

import com.calbenex.trackuniton.helpers.RealmRepository;

class UsageSavedCallback implements RealmRepository.OperationCallback {
    final UsageLocalSaver saver;

    UsageSavedCallback(UsageLocalSaver saver) {
        this.saver = saver;
    }

    @Override
    public void success() {
        saver.callback.onSaved();
    }

    @Override
    public void failure(Throwable e) {
        saver.callback.onError(e);
    }
}
