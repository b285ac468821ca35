package com.calbenex.trackuniton.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;

import java.util.ArrayList;

/**
 * Opens the tapped image in the gallery.
 */
public class ImageClickListener implements View.OnClickListener {

    private final Activity activity;
    private final RealmImage image;

    public ImageClickListener(Activity activity, RealmImage image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> images = new ArrayList<>();
        images.add(image.getPath());
        activity.startActivity(new Intent(activity, GalleryActivity.class)
                .putStringArrayListExtra("ARRAY_OF_IMAGES", images)
                .putExtra("IMAGE_SELECTED", image.getPath()));
    }
}
