package com.calbenex.trackuniton.models.datamodel.request;

import com.calbenex.trackuniton.helpers.FileBase64Encoder;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;

/**
 * Request body for a machine image, carrying its content as Base64 text.
 */
public class MachineImageRequest {
    private String id;
    private String user_id;
    private String created;
    private String customer_id;
    private String imagetype;
    private String data;

    public MachineImageRequest(RealmUpstreamMachineImage input) {
        try {
            id = input.getId();
            user_id = input.getUserId();
            created = input.getCreated();
            customer_id = input.getCustomerId();
            imagetype = input.getImageType();
            File file = new File(input.getPath());

            // A missing file leaves data null, and the logged size is then 0.
            data = file.exists() ? FileBase64Encoder.encode(file) : null;
            // The logged size is the length of the Base64 text, not the size of the file on disk.
            Timber.d("MachineImageRequest", "id: " + id + ", size: " + (data != null ? data.length() : 0) + " bytes , userId: " + user_id + ", customerId: " + customer_id + ", file: " + file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
