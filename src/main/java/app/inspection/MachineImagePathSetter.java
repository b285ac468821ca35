package app.inspection;

import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

/**
 * Points the machine at the path of the stored upstream image.
 */
class MachineImagePathSetter implements RealmRepository.UpdateCallback<RealmMachine> {
    final MachineImageUploadCallback callback;

    /**
     * The image path is read from the upload callback at the moment the update runs.
     */
    MachineImagePathSetter(MachineImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(RealmMachine machine) {
        // This runs once for the first machine that matches the filter built in
        // MachineImageUploadCallback.
        machine.setImagePath(callback.image.getPath());
    }

}
