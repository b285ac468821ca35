/*
 * Completes a machine image upload once the outgoing image record is saved. On success it finds
 * the machine whose id equals the image's machine id and sets its image path through
 * MachineImagePathSetter, which reads the image back from this object, then reports success. A
 * failed save goes straight to onError and leaves the machine unchanged.
 */
package app.inspection;

import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;

import app.contract.UpstreamMachineImageCallback;

class MachineImageUploadCallback implements RealmRepository.OperationCallback {
    final RealmUpstreamMachineImage image;
    final UpstreamMachineImageCallback callback;

    MachineImageUploadCallback(RealmUpstreamMachineImage realmImage, UpstreamMachineImageCallback callback) {
        this.image = realmImage;
        this.callback = callback;
    }

    @Override
    public void failure(Throwable e) {
        callback.onError(e);
    }

    @Override
    public void success() {
        RealmRepository.RealmFilter<String> filter = new RealmRepository.RealmFilter<>("id", String.class, image.getMachineId());
        RealmHelper.getInstance().updateFirst(RealmMachine.class, new MachineImagePathSetter(MachineImageUploadCallback.this), filter);
        callback.onSuccess(image);
    }
}
