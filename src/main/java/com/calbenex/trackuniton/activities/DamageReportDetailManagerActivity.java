/*
 * Shows one damage report for its machine and lets the user review, edit and share it. The
 * presenter calls showReportForMachine to fill the screen. Title, description and the critical
 * switch can be edited only with write access. The status can be changed with write access or when
 * the operator-status feature flag is on. Any edit only reveals the submit button, and the submit
 * click copies the field values back into the report before handing it to the presenter. The
 * report and machine kept from that call also drive sharing. The submit button's visibility is
 * what back navigation checks for unsaved changes.
 */
package com.calbenex.trackuniton.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calbenex.trackunitlib.widgets.CalbenexPagerAdapter;
import com.calbenex.trackunitlib.widgets.CalbenexViewPager;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.ClickThrottle;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.ImageLoader;
import com.calbenex.trackuniton.helpers.LaunchDarklyManager;
import com.calbenex.trackuniton.helpers.TemplateHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.widgets.CalbenexConnectedUnitBar;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.contract.DamageReportDetailContract;
import app.contract.DamageReportDetailView;
import app.presenter.DamageReportDetailPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class DamageReportDetailManagerActivity extends BaseActivity<DamageReportDetailContract> implements DamageReportDetailView{

    private View toolbarContainer;
    private CalbenexToolbar toolbar;
    private AppBarLayout appBarLayout;
    private CalbenexConnectedUnitBar connectedUnitBar;
    private CalbenexViewPager viewPager;
    private CalbenexPagerAdapter<RealmImage> imageAdapter;
    private EditText titleField;
    private EditText descriptionField;
    private SwitchCompat criticalSwitch;
    private Spinner statusSpinner;
    private ArrayAdapter<String> stateAdapter;
    private View submitButton;
    private TabLayout tabDots;
    private View criticalContainer;
    private View switchContainer;
    /**
     * Null until showReportForMachine runs; shareReport checks it before building anything.
     */
    private RealmDamageReport damageReport;
    private RealmMachine machine;

    /**
     * Holds the last filled share template so both share branches send the same text.
     */
    private String reportText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_damagereport_detail_manager);

        this.toolbarContainer = findViewById(R.id.toolbarContainer);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.toolbar.setTitle(getString(R.string.issue_title)).enableLeftButton(view -> onBackPressed());
        this.toolbar.enableRightButton(view -> presenter.onShareClick());

        // The adapter's string order is also the meaning of a state number: index N is the label
        // for state N, both in the spinner and in the shared text.
        this.stateAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, getResources().getStringArray(R.array.damage_report_states));

        this.appBarLayout = findViewById(R.id.appBarLayout);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers whether the toolbar is already slid away, so repeated offset callbacks do
            // not restart the same animation on every scroll frame.
            boolean isHidden = false;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Once the app bar has scrolled 200 px or more upward (offset -200 or lower), the
                // toolbar container slides up by exactly the toolbar's height; scrolling back
                // above that point slides it down again.
                if (verticalOffset <= -200) {
                    if (isHidden) {
                        return;
                    }

                    toolbarContainer.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2.0f));
                    isHidden = true;
                } else if (verticalOffset > -200 && this.isHidden) {
                    toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2.0f));
                    isHidden = false;
                }
            }
        });

        this.connectedUnitBar = findViewById(R.id.calbenexConnectedUnitBar);
        this.connectedUnitBar.setActionListener(new CalbenexConnectedUnitBar.OnActionListener() {
            @Override
            public void onConnect() {

            }

            @Override
            public void onDisconnect(String machineId) {
                // Checking out the connected machine is delegated to the presenter with the id the
                // bar supplies.
                DamageReportDetailManagerActivity.this.presenter.onCheckoutClick(machineId);
            }

            @Override
            public void onOpenConnectedMachine(ImageView imageView, String machineId, String imagePath, String machineName) {
                MachineDetailActivity.launch(DamageReportDetailManagerActivity.this, imageView, machineId, imagePath, machineName, false);
            }
        });

        this.submitButton = findViewById(R.id.submitDamageReportButton);

        this.tabDots = findViewById(R.id.tabDots);
        this.viewPager = findViewById(R.id.loading_view_pager);

        // The pager starts with an empty list and is filled only when showReportForMachine finds
        // images.
        this.imageAdapter = new CalbenexPagerAdapter<>(this, new ArrayList<>(),
                R.layout.viewpager_damagereport_detail_manager_image, (view, realmImage, position) -> {
                    // Each page loads its image path into the page's image view, showing the
                    // missing-image drawable if loading fails.
                    ImageLoader.loadWithPlaceholder(DamageReportDetailManagerActivity.this, view.findViewById(R.id.damageReportImage), realmImage.getPath(), R.drawable.missing_image);

                    view.setOnClickListener(new ImageClickListener(DamageReportDetailManagerActivity.this, realmImage));
                });

        this.viewPager.setAdapter(imageAdapter);
    }

    @Override
    protected String getScreenName() {
        return "Damage Report Detail";
    }

    @Override
    protected void createPresenter() {
        this.presenter = new DamageReportDetailPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The connected-unit state is re-checked on every resume, not only when the screen is
        // created.
        this.connectedUnitBar.checkConnectedState();
    }

    @Override
    public void showFailure(Throwable throwable) {
        // Any failure reported by the presenter is shown only as a long toast of the throwable's
        // message.
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showReportForMachine(RealmDamageReport report, RealmMachine machine) {

        this.damageReport = report;
        this.machine = machine;

        // Only user type 1 counts as write access; every other type sees a read-only title,
        // description and critical switch.
        int authType = AuthHelper.getUserType();
        boolean isWriteAccess = authType == 1;
        String userId = AuthHelper.getAuthId();

        // report by
        ((TextView) findViewById(R.id.reportedBy)).setText(isWriteAccess || report.getUser().getId().equals(userId) ? report.getUser().getName() : getString(R.string.general_other));

        // reported on
        ((TextView) findViewById(R.id.machineName)).setText(machine.getName());

        // reported on date
        ((TextView) findViewById(R.id.createdDateTime)).setText(DateUtils.formatMediumDateTime(report.getCreated()));

        // title
        this.titleField = findViewById(R.id.title);
        // TextUtils.isEmpty covers both null and "", so a missing title becomes an empty field,
        // and any other title is trimmed.
        this.titleField.setText(!TextUtils.isEmpty(report.getTitle()) ? report.getTitle().trim() : "");
        this.titleField.setEnabled(isWriteAccess);

        // The watcher is attached after setText, so filling the field does not itself reveal the
        // submit button; only later typing does.
        this.titleField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showSubmitButton();
            }
        });

        // description
        this.descriptionField = findViewById(R.id.description);
        // Same null/empty handling and trimming as the title field.
        this.descriptionField.setText(!TextUtils.isEmpty(report.getDescription()) ? report.getDescription().trim() : "");
        descriptionField.setEnabled(isWriteAccess);

        // Attached after the initial text for the same reason as the title watcher.
        this.descriptionField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showSubmitButton();
            }
        });

        this.criticalContainer = findViewById(R.id.criticalContainer);
        this.switchContainer = findViewById(R.id.switchContainer);

        this.criticalSwitch = findViewById(R.id.criticalSwitch);
        // Only write access attaches a click handler. It refreshes the highlighted containers,
        // tells the presenter the new 0/100 severity and reveals the submit button.
        if (isWriteAccess) {
            this.criticalSwitch.setOnClickListener(view -> {
                updateCriticalViews();
                presenter.onSeverityChanged(getSeverityValue());
                showSubmitButton();
            });
            this.criticalSwitch.setEnabled(true);
        } else {
            criticalSwitch.setEnabled(false);
        }
        // Set after the click listener, and setChecked does not fire onClick, so this initial
        // state shows no submit button. Severity 51 or more is checked; 50 or less is not.
        this.criticalSwitch.setChecked(report.getSeverity() > 50);
        updateCriticalViews();

        // Uses the stored damageReport field, which this method has just assigned.
        findViewById(R.id.machineNameContainer).setOnClickListener(view -> presenter.onMachineClick(damageReport.getMachineId()));

        boolean isAllowed = LaunchDarklyManager.isFlagEnabled(LaunchDarklyManager.FeatureFlags.allowOperatorDamageStatus);

        // Either full write access or the feature flag makes the status editable; otherwise a
        // read-only label is shown instead.
        if (isWriteAccess || isAllowed) {
            this.statusSpinner = findViewById(R.id.status);
            this.statusSpinner.setVisibility(View.VISIBLE);
            final ImageView downArrow = findViewById(R.id.chevronDown);
            downArrow.setVisibility(View.VISIBLE);
            downArrow.setOnClickListener(view -> {
                // The chevron forwards its tap to the spinner so the arrow opens the same
                // drop-down.
                this.statusSpinner.performClick();
            });
            stateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            this.statusSpinner.setAdapter(stateAdapter);

            // Selecting the stored state as a spinner position is wrapped so that a failing
            // selection is only logged and the rest of the screen still fills.
            try {
                statusSpinner.setSelection(report.getState());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is attached after setSelection. The spinner also reports its initial
            // selection, and the position-versus-state check below keeps that initial report from
            // notifying the presenter.
            this.statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (position != report.getState()) {
                        presenter.onStateChanged(report.getState());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        } else {
            // read-only status when neither write access nor the flag allows editing
            TextView readOnlyStatus = findViewById(R.id.readOnlyStatus);
            readOnlyStatus.setVisibility(View.VISIBLE);
            // The state number indexes the same string array the spinner uses, so state 2 shows
            // the array's third label.
            readOnlyStatus.setText(getResources().getStringArray(R.array.damage_report_states)[damageReport.getState()]);
        }

        // Same condition as the spinner branch, so statusSpinner is assigned whenever this click
        // handler can run.
        if (isWriteAccess || isAllowed) {
            // The whole save runs through ClickThrottle so rapid repeated taps go through its
            // throttling.
            submitButton.setOnClickListener(view -> ClickThrottle.throttleClick(() -> {
                report.setTitle(titleField.getText().toString());
                report.setDescription(descriptionField.getText().toString());
                // Severity is written back only as 0 or 100, so a report loaded with severity 75
                // is saved as 100 if the switch stays on.
                report.setSeverity(getSeverityValue());
                // The spinner position is stored directly as the new state, relying on array index
                // equalling state number.
                report.setState(statusSpinner.getSelectedItemPosition());

                presenter.onSaveClick(report);
            }));
        }

        // With no images, the pager is hidden entirely instead of keeping an empty frame.
        if (report.getImages() != null && report.getImages().size() > 0) {

            // Clearing first keeps images from an earlier fill from staying alongside the new
            // ones.
            this.imageAdapter.clear(false);
            this.imageAdapter.addAll(report.getImages());
            // The height is three quarters of the screen width, using integer division first: a
            // 1080 px screen gives 1080 / 4 * 3 = 810 px, a 4:3 frame.
            this.viewPager.getLayoutParams().height = getScreenWidth() / 4 * 3;
            this.viewPager.requestLayout();

            // Page dots are shown only when there is more than one image to swipe between.
            if (report.getImages() != null && report.getImages().size() > 1) {
                this.tabDots.setupWithViewPager(viewPager, true);
                this.tabDots.setVisibility(View.VISIBLE);
            } else {
                this.tabDots.setVisibility(View.GONE);
            }

            this.viewPager.setVisibility(View.VISIBLE);
        } else {
            this.viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Animates only from GONE, so every later keystroke leaves an already visible button alone
     * instead of replaying the fade.
     */
    private void showSubmitButton() {
        if (this.submitButton.getVisibility() == View.GONE) {
            this.submitButton.setAnimation(AnimationUtils.loadAnimation(DamageReportDetailManagerActivity.this, R.anim.fade_in));
            this.submitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the switch to 0 (off or not yet bound) or 100 (on); nothing in between is produced
     * here.
     */
    private int getSeverityValue() {
        return criticalSwitch != null && criticalSwitch.isChecked() ? 100 : 0;
    }

    /**
     * Both containers mirror the switch's checked state through setSelected, which the layout can
     * use to style the critical look.
     */
    private void updateCriticalViews() {
        criticalContainer.setSelected(this.criticalSwitch.isChecked());
        switchContainer.setSelected(this.criticalSwitch.isChecked());
    }

    @Override
    public void openGallery(RealmDamageReport report, RealmImage image) {
        Bundle bundle = new Bundle();
        ArrayList<String> allImages = new ArrayList<>();
        for (RealmImage loadedImage: imageAdapter.getItems()) {
            allImages.add(loadedImage.getPath());
        }
        bundle.putStringArrayList("ARRAY_OF_IMAGES", allImages);
        bundle.putString("IMAGE_SELECTED", image.getPath());
        openActivity(GalleryActivity.class, bundle, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void showStateChanged(int count) {
        // The count is not used; any state change from the presenter just reveals the submit
        // button.
        showSubmitButton();
    }

    @Override
    public void showSeverityChanged(int state) {
        showSubmitButton();
    }

    @Override
    public void openMachineDetail(String machineId) {
        startActivityAnimated(MachineDetailActivity.class, new Intent().putExtra("MACHINE_ID", machineId), R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The mirror of showSubmitButton: fades out only when the button is visible, which also clears
     * the unsaved-changes check in onBackPressed.
     */
    @Override
    public void hideSubmitButton() {
        if (this.submitButton.getVisibility() == View.VISIBLE) {
            this.submitButton.setAnimation(AnimationUtils.loadAnimation(DamageReportDetailManagerActivity.this, R.anim.fade_out));
            this.submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshConnectedState() {
        this.connectedUnitBar.checkConnectedState();
    }

    @Override
    public void shareReport() {
        // Sharing does nothing until showReportForMachine has supplied both the report and the
        // machine.
        if (damageReport != null && machine != null) {
            String text = TemplateHelper.readRawResource(this, R.raw.damagereport);

            // Uses the same above-50 cut-off as the critical switch.
            String severityText = damageReport.getSeverity() > 50 ? "CRITICAL" : "NOT CRITICAL";

            text = TemplateHelper.replacePlaceholder(text, "createdby", damageReport.getUser().getName());
            text = TemplateHelper.replacePlaceholder(text, "machinename", machine.getName());
            text = TemplateHelper.replacePlaceholder(text, "created", DateUtils.formatMediumDateTime(damageReport.getCreated()));
            text = TemplateHelper.replacePlaceholder(text, "severity", severityText);
            // The state label comes from the spinner's adapter, indexed by the stored state
            // number.
            text = TemplateHelper.replacePlaceholder(text, "state", stateAdapter.getItem(damageReport.getState()));
            text = TemplateHelper.replacePlaceholder(text, "title", damageReport.getTitle());
            text = TemplateHelper.replacePlaceholder(text, "description", damageReport.getDescription());

            this.reportText = text;

            // With at least one image, a multi-item send with attachments is used; otherwise only
            // the plain text is sent.
            if (this.imageAdapter != null && this.imageAdapter.getCount() > 0) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, this.machine.getName());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, this.reportText);
                sharingIntent.setType("text/html");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Each image is resolved in its own inner observable on the io scheduler. Because
                // flatMap merges them, the URIs reach the main thread in completion order, not
                // necessarily in pager order.
                Observable.fromIterable(this.imageAdapter.getItems())
                        .subscribeOn(Schedulers.computation())
                        .flatMap(image -> Observable.create((ObservableOnSubscribe<Uri>) ob -> {


                            try {

                                // The blocking get() is acceptable here because this runs on an io
                                // thread; it yields Glide's file for the full-size image.
                                File file = Glide.with(DamageReportDetailManagerActivity.this).asFile().load(image.getPath()).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                // The file gets a .jpg suffix so the shared file carries an image
                                // extension; the URI below is built from this renamed path.
                                String fileName = file.getAbsolutePath() + ".jpg";
                                File jpegFile = new File(fileName);
                                file.renameTo(jpegFile);

                                // The content URI uses the authority package name plus
                                // ".com.calbenex.fileprovider", which must match the FileProvider
                                // declared for the app.
                                Uri uri = FileProvider.getUriForFile(
                                        DamageReportDetailManagerActivity.this,
                                        getApplicationContext().getPackageName() + ".com.calbenex.fileprovider", jpegFile);

                                ob.onNext(uri);
                                ob.onComplete();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The error ends the merged stream, so the subscriber shares
                                // whatever URIs arrived before the failure.
                                ob.onError(e);
                            }

                        }).subscribeOn(Schedulers.io()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Uri>() {

                    // Collected on the main thread through observeOn, so no locking is needed
                    // around this list.
                    ArrayList<Uri> uris = new ArrayList<>();

                    private void sendShare() {
                        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        DamageReportDetailManagerActivity.this.startActivity(Intent.createChooser(sharingIntent, "send"));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Uri uri) {
                        uris.add(uri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed image still opens the chooser with the images collected so far
                        // rather than cancelling the share.
                        sendShare();
                    }

                    @Override
                    public void onComplete() {
                        sendShare();
                    }
                });
            } else {
                // The no-image path sends only the filled template as plain text.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, machine.getName());
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, reportText);
                sharingIntent.setType("text/plain");

                startActivity(Intent.createChooser(sharingIntent, "send"));
            }
        }
    }

    @Override
    public void onBackPressed() {

        // A hidden submit button means no pending edits, so the screen closes directly. Otherwise
        // the user must confirm leaving without saving.
        if (this.submitButton.getVisibility() == View.GONE) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DamageReportDetailManagerActivity.this);
            builder.setCancelable(true);
            builder.setMessage(R.string.issue_dialog_exit_no_save);
            builder.setPositiveButton(R.string.general_yes,
                    (dialog, which) -> {
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        dialog.dismiss();
                    });
            builder.setNegativeButton(R.string.general_no,
                    (dialog, which) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
