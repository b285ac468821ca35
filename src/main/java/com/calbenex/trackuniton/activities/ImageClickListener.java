package com.calbenex.trackuniton.activities;

import android.view.View;

import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;

import app.contract.DamageReportDetailContract;

/**
 * Opens the tapped image of a damage report: the screen's presenter shows it in the gallery,
 * among the report's other images.
 */
public class ImageClickListener implements View.OnClickListener {

    /**
     * Held so the presenter is looked up at click time. By then createPresenter has run in
     * onCreate, so it is not null.
     */
    private final BaseActivity<? extends DamageReportDetailContract> activity;
    private final RealmImage image;

    public ImageClickListener(BaseActivity<? extends DamageReportDetailContract> activity, RealmImage image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // Read on each click, so the presenter current at that moment gets the image.
        activity.getPresenter().onImageClick(image);
    }
}
