/*
 * onCreate wires the form views, the connected-unit bar and the buttons, then hands the intent to
 * the presenter, which loads the machine and any stored report. From then on the presenter drives
 * the screen through the view callbacks below. It fills the form, asks for a photo, opens the
 * gallery, removes a photo, re-enables submit and signals the end. Photos from CameraHelper
 * results are added through addPhoto. The two lists photos and photoViews track what is shown.
 */
package com.calbenex.trackuniton.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.CameraHelper;
import com.calbenex.trackuniton.helpers.ClickThrottle;
import com.calbenex.trackuniton.helpers.ImageLoader;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.widgets.CalbenexConnectedUnitBar;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.contract.DamageReportSubmitView;
import app.contract.ReportDamageContract;
import app.presenter.DamageReportPresenter;

import java.util.ArrayList;

/**
 * Reports a damage on the machine given by MACHINE_ID: title, description, critical or not, and
 * the photos taken or picked for it. A submitted report is queued for upload and the screen
 * returns RESULT_OK to the machine screen that started it.
 */
public class ReportDamageActivity extends BaseActivity<ReportDamageContract> implements DamageReportSubmitView {

    private CalbenexToolbar toolbar;
    private CalbenexConnectedUnitBar connectedUnitBar;
    private EditText titleField;
    private EditText descriptionField;
    private SwitchCompat criticalSwitch;
    private ViewGroup photosContainer;
    private View submitButton;

    /**
     * The photos of the report in the order they were added, each with its view in the list.
     */
    private final ArrayList<RealmImage> photos = new ArrayList<>();
    /**
     * Kept index-aligned with photos. addPhoto appends to both and removePhoto removes the same
     * index from both, so any change must touch the two lists together.
     */
    private final ArrayList<View> photoViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_damage);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.machine_report_damage)).enableLeftButton(view -> onBackPressed());

        connectedUnitBar = findViewById(R.id.calbenexConnectedUnitBar);
        connectedUnitBar.setActionListener(new CalbenexConnectedUnitBar.OnActionListener() {
            @Override
            public void onConnect() {

            }

            @Override
            public void onDisconnect(String machineId) {
                // Checking out goes through the presenter with the machine id the bar reports.
                presenter.onCheckoutClick(machineId);
            }

            @Override
            public void onOpenConnectedMachine(ImageView imageView, String machineId, String imagePath, String machineName) {
                MachineDetailActivity.launch(ReportDamageActivity.this, imageView, machineId, imagePath, machineName, false);
            }
        });

        titleField = findViewById(R.id.title);
        descriptionField = findViewById(R.id.description);
        criticalSwitch = findViewById(R.id.criticalSwitch);
        // The container's selected state follows the switch, also when showReportForm sets the
        // switch from a stored report.
        criticalSwitch.setOnCheckedChangeListener((button, checked) -> findViewById(R.id.criticalContainer).setSelected(checked));
        photosContainer = findViewById(R.id.photosContainer);

        findViewById(R.id.addPhotoButton).setOnClickListener(view -> presenter.onTakePictureClick());

        submitButton = findViewById(R.id.submitDamageReportButton);
        // submit disables the button itself. It is enabled again only through
        // setSubmitEnabled(true) or showSubmitError.
        submitButton.setOnClickListener(view -> ClickThrottle.throttleClick(this::submit));

        // The presenter reads the machine (and an optional DAMAGE_REPORT_ID) from the intent.
        presenter.onNewIntent(this, getIntent());
    }

    @Override
    protected String getScreenName() {
        return "Report Damage";
    }

    @Override
    protected void createPresenter() {
        presenter = new DamageReportPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the bar reflects the connection after returning from other
        // screens.
        connectedUnitBar.checkConnectedState();
    }

    private void submit() {
        // Paths are sent in the order the photos were added.
        ArrayList<String> paths = new ArrayList<>();
        for (RealmImage photo : photos) {
            paths.add(photo.getPath());
        }
        // Disabled before the presenter call so a second tap cannot queue the report twice while
        // it is being saved.
        setSubmitEnabled(false);
        // Severity is 100 when critical, else 0. showReportForm treats anything above 50 as
        // critical, so a stored severity of 60 reloads as checked and is resubmitted as 100.
        presenter.submitDamageReport(titleField.getText().toString().trim(), descriptionField.getText().toString().trim(),
                criticalSwitch.isChecked() ? 100 : 0, paths);
    }

    private void addPhoto(RealmImage photo) {
        View photoView = LayoutInflater.from(this).inflate(R.layout.viewholder_report_damage_photo, photosContainer, false);
        ImageLoader.loadWithPlaceholder(this, photoView.findViewById(R.id.photo), photo.getPath(), R.drawable.missing_image);
        // The same photo object is passed to the presenter and comes back through openGallery or
        // removePhoto. There it is looked up in photos.
        photoView.setOnClickListener(view -> presenter.onImageClick(photo));
        photoView.findViewById(R.id.removePhotoButton).setOnClickListener(view -> presenter.onRemoveImageClick(photo));
        photos.add(photo);
        photoViews.add(photoView);
        // New photos go before the add button, which stays last.
        photosContainer.addView(photoView, photosContainer.getChildCount() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes of the camera helper's image requests
        if (requestCode == 7332 || requestCode == 7333 || requestCode == 7334) {
            // Each path CameraHelper delivers becomes a new RealmImage and a new tile.
            CameraHelper.onActivityResult(this, requestCode, resultCode, data, path -> addPhoto(new RealmImage(path)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission answer is handed on to CameraHelper after the base class.
        CameraHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The report is queued: the machine screen is told to reload its damages.
     */
    @Override
    public void onSubmitted() {
        // Only the result is set here. Closing the screen happens separately, through finishView.
        setResult(RESULT_OK);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void showSubmitError(Throwable error) {
        // Re-enabled so the user can try again after reading the message.
        setSubmitEnabled(true);
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Asked for a new photo: the camera or the gallery.
     */
    @Override
    public void pickPhoto() {
        CameraHelper.openImageSource(this);
    }

    /**
     * Opens the report's photos in the gallery at the tapped one.
     */
    @Override
    public void openGallery(RealmDamageReport report, RealmImage realmImage) {
        // The gallery gets the photos currently in the form, in their order, and opens at the
        // tapped photo by its path.
        ArrayList<String> paths = new ArrayList<>();
        for (RealmImage photo : photos) {
            paths.add(photo.getPath());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("ARRAY_OF_IMAGES", paths);
        bundle.putString("IMAGE_SELECTED", realmImage.getPath());
        openActivity(GalleryActivity.class, bundle, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Removes the photo from the report.
     */
    @Override
    public void removePhoto(RealmImage realmImage) {
        // indexOf gives -1 for a photo not in the list, for example one already removed, and then
        // nothing changes.
        int index = photos.indexOf(realmImage);
        if (index >= 0) {
            photos.remove(index);
            photosContainer.removeView(photoViews.remove(index));
        }
    }

    /**
     * Fills the form from a stored report; a report that could not be loaded cannot be submitted.
     */
    @Override
    public void showReportForm(RealmDamageReport report) {
        if (report == null) {
            Toast.makeText(this, R.string.report_damage_not_found, Toast.LENGTH_LONG).show();
            // The method returns before setSubmitEnabled(true), so the button is not enabled for a
            // missing report.
            return;
        }
        // A null or empty title becomes "". Otherwise surrounding whitespace is trimmed, as submit
        // does.
        titleField.setText(!TextUtils.isEmpty(report.getTitle()) ? report.getTitle().trim() : "");
        descriptionField.setText(!TextUtils.isEmpty(report.getDescription()) ? report.getDescription().trim() : "");
        criticalSwitch.setChecked(report.getSeverity() > 50);
        if (report.getImages() != null) {
            for (RealmImage image : report.getImages()) {
                // Only the path is carried over, so the form's photos are new objects separate
                // from the stored report's images.
                addPhoto(new RealmImage(image.getPath()));
            }
        }
        setSubmitEnabled(true);
    }

    @Override
    public void finishView() {
        finish();
        // The reverse of the slide_in_right/slide_out_left transition used when opening the
        // gallery.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
