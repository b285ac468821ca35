/*
 * Runs the damage report screen. It reads the report id and machine id from the intent, either
 * starts a blank report or loads an existing one, and forwards picture, gallery, checkout and
 * submit clicks. Data work goes through a DamageReportRepository held as a MachineRepository.
 * Results reach the view only while the weakly held view is still alive. The machine id saved in
 * onNewIntent is the id used for the upload, so onNewIntent must run before submitDamageReport.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;

import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.LocalBroadcaster;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.DamageReportCallback;
import app.contract.DamageReportSubmitView;
import app.contract.ReportDamageContract;
import app.contract.MachineRepository;
import app.contract.ReportDamageMarker;
import app.contract.UpstreamDamageReportCallback;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.inspection.DamageReportRepository;
import app.presenter.base.BasePresenter;

import java.util.ArrayList;

public class DamageReportPresenter extends BasePresenter<DamageReportSubmitView> implements ReportDamageContract, ReportDamageMarker {
    /**
     * Report shown in the gallery: a blank object when no id was given, otherwise the loaded one.
     * Until a load succeeds it keeps its earlier value, which is null at first.
     */
    private RealmDamageReport damageReport;
    /**
     * Set only in onNewIntent and null until then; submitDamageReport uploads against this value.
     */
    private String machineId;
    private MachineRepository model;

    public DamageReportPresenter(DamageReportSubmitView view, ServiceHandler serviceHandler) {
        super(view);
        model = new DamageReportRepository(this, serviceHandler);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // The base call replays the current connectivity to the view as a resume, so the sync
        // chain is neither started nor stopped here.
        super.onNewIntent(activity, intent);
        String damageId = intent.getStringExtra("DAMAGE_REPORT_ID");
        machineId = intent.getStringExtra("MACHINE_ID");
        // The machine id is stored in the field before loading, because submitDamageReport later uploads
        // against that field.
        loadDamageReport(machineId, damageId);
    }

    /**
     * A null report id means a new report, so a blank object is created and submit is enabled at
     * once. With an id, submit is disabled and the report is fetched; the callbacks below only
     * show the form.
     */
    public void loadDamageReport(String machineId, String damageReportId) {
        if (damageReportId == null) {
            damageReport = new RealmDamageReport();
            if (view != null && view.get() != null) view.get().setSubmitEnabled(true);
            return;
        }

        if (view != null && view.get() != null) view.get().setSubmitEnabled(false);

        model.loadDamageReport(damageReportId, new DamageReportCallback() {
            @Override
            public void onSuccess(RealmDamageReport damageReport) {
                // The outer field is named explicitly because the callback parameter has the same
                // name.
                DamageReportPresenter.this.damageReport = damageReport;

                if (view != null && view.get() != null)
                    view.get().showReportForm(DamageReportPresenter.this.damageReport);
            }

            @Override
            public void onError(Throwable error) {
                // A failed load still opens the form, with null in place of a report; the
                // damageReport field keeps its earlier value.
                if (view != null && view.get() != null) view.get().showReportForm(null);
            }
        });
    }

    @Override
    public void onTakePictureClick() {
        AnalyticsLogger.logActionWithPair("Report Damage", "Take Picture Clicked",EventTags.CLICK_EVENT);
        if (view != null && view.get() != null) view.get().pickPhoto();
    }

    @Override
    public void onRemoveImageClick(RealmImage image) {
        AnalyticsLogger.logActionWithPair("Report Damage", "Picture Delete Clicked",EventTags.CLICK_EVENT);
        if (view != null && view.get() != null) view.get().removePhoto(image);
    }

    @Override
    public void onCheckoutClick(String machineId) {
        AnalyticsLogger.logActionWithPair("Connect Bar", "Machine Checkout Clicked",EventTags.CLICK_EVENT);
        // The checkout click goes through model.checkIn. On success a sync update with status 2 is
        // broadcast and the screen closes. On error nothing happens and the screen stays open.
        model.checkIn(machineId, new CheckinCheckoutCallback() {
            @Override
            public void onSuccess(RealmUpstreamCheckinCheckout resource) {
                LocalBroadcaster.broadcastSyncUpdate(2);
                if (view != null && view.get() != null) view.get().finishView();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onImageClick(RealmImage image) {
        AnalyticsLogger.logActionWithPair("Report Damage", "Damage Report Picture Clicked",EventTags.CLICK_EVENT);
        // Passes the current report, which is null if neither a load succeeded nor a blank report
        // was started.
        if (view != null && view.get() != null) view.get().openGallery(damageReport, image);
    }

    @Override
    public void submitDamageReport(String title, String description, int severity, ArrayList<String> photos) {
        AnalyticsLogger.logActionWithPair("Report Damage", "Damage Report Save Clicked",EventTags.CLICK_EVENT);
        // The upload uses the machine id field set by onNewIntent rather than any id from the
        // view, plus the title, description, severity and photos given here.
        model.uploadDamageReport(machineId, title, description, severity, photos, new UpstreamDamageReportCallback() {
            @Override
            public void onSuccess(RealmUpstreamDamageReport resource) {
                // onSubmitted is called after the upload has already succeeded, and is
                // followed straight away by finishView.
                if (view != null && view.get() != null) {
                    view.get().onSubmitted();
                    view.get().finishView();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the screen stays open and the view gets the error.
                if (view != null && view.get() != null) view.get().showSubmitError(throwable);
            }
        });
    }
}
