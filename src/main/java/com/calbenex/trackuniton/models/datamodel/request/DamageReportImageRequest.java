package com.calbenex.trackuniton.models.datamodel.request;

import com.calbenex.trackuniton.helpers.FileBase64Encoder;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReportImage;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;

/**
 * Request body for one damage report image, carrying its content as Base64 text.
 */
public class DamageReportImageRequest {
    private String id;
    private String imagetype;
    private String data;

    public DamageReportImageRequest(RealmUpstreamDamageReportImage input) {
        try {
            id = input.getId();
            imagetype = input.getImageType();
            File file = new File(input.getPath());

            // A missing file leaves data null instead of failing the request.
            data = file.exists() ? FileBase64Encoder.encode(file) : null;

            Timber.d(DamageReportImageRequest.class.getSimpleName(), "file: " + file.length() + " Base64 Size:" + (data != null ? data.length() : 0));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
