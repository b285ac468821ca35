/*
 * Drives the damage report detail screen: on create it reads a report id from the launching
 * intent, loads the report and its machine through a DamageReportPresenter interactor, and hands
 * both to the view. Taps on state, severity, images, share and machine are logged to analytics and
 * forwarded to the view. Save and checkout go through the interactor and report back
 * asynchronously. Every view call is guarded because the view is reached through view.get() and
 * may be gone when a callback arrives.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.LocalBroadcaster;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamUpdateDamageReport;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.DamageReportDetailMarker;
import app.contract.DamageReportDetailApi;
import app.contract.DamageReportDetailContract;
import app.contract.DamageReportMachineCallback;
import app.contract.DamageReportDetailView;
import app.contract.UpstreamUpdateDamageReportCallback;
import app.presenter.contract.v2.ActivityLifecycle;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.inspection.DamageReportPresenter;
import app.presenter.base.BasePresenter;

/**
 * Damage report detail presenter
 */
public class DamageReportDetailPresenter extends BasePresenter<DamageReportDetailView> implements DamageReportDetailContract, DamageReportDetailMarker, ActivityLifecycle {
    /**
     * Set only by the load callback; stays null until it succeeds, so openGallery can receive a
     * null report before then.
     */
    private RealmDamageReport damageReport;
    /**
     * Filled by the same load result as damageReport; null until a load succeeds, and a failed
     * load leaves it as it was.
     */
    private RealmMachine machine;
    private DamageReportDetailApi interactor;

    public DamageReportDetailPresenter(DamageReportDetailView view, ServiceHandler serviceHandler) {
        super(view);
        // The interactor receives this presenter and the service handler; every load, save and
        // checkout below goes through it.
        interactor = new DamageReportPresenter(this, serviceHandler);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
        super.onCreate(activity, savedInstanceState, intent);
        // The report id comes only from the DAMAGE_REPORT_ID extra; if the extra is absent, the
        // null id is passed on to the interactor as is.
        String damageReportId = intent.getStringExtra("DAMAGE_REPORT_ID");
        loadDamageReport(damageReportId);
    }

    public void loadDamageReport(String id) {
        interactor.loadDamageReport(id, new DamageReportMachineCallback() {
            @Override
            public void onSuccess(Pair<RealmDamageReport, RealmMachine> pair) {
                // Both fields are replaced together, so the report and machine shown always come
                // from one load.
                damageReport = pair.first;
                machine = pair.second;
                if (view != null && view.get() != null) {
                    view.get().showReportForMachine(damageReport, machine);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null && view.get() != null) {
                    // On error the view gets nulls rather than the error, so showReportForMachine
                    // must handle a missing report and machine; the stored fields keep any earlier
                    // values.
                    view.get().showReportForMachine(null, null);
                }
            }
        });
    }

    @Override
    public void onCheckoutClick(final String machineId) {
        AnalyticsLogger.logActionWithPair("Connect Bar", "Machine Checkout Clicked", EventTags.CLICK_EVENT);
        // The checkout tap is sent through the interactor's checkIn with the given machine id.
        interactor.checkIn(machineId, new CheckinCheckoutCallback() {
            @Override
            public void onSuccess(RealmUpstreamCheckinCheckout checkoutCheckin) {
                // On success a sync update of type 2 is broadcast before the view refreshes its
                // connected state.
                LocalBroadcaster.broadcastSyncUpdate(2);
                if (view != null && view.get() != null) {
                    view.get().refreshConnectedState();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null && view.get() != null) {
                    view.get().showFailure(error);
                }
            }
        });
    }

    @Override
    public void onStateChanged(int state) {
        AnalyticsLogger.logActionWithPair("Damage Report Detail", "Damage Report State Clicked", EventTags.CLICK_EVENT);
        if (view != null && view.get() != null) {
            // The presenter keeps no copy of the chosen state or severity; it only echoes the
            // value to the view, so the view has to hold it until save.
            view.get().showStateChanged(state);
        }
    }

    @Override
    public void onSeverityChanged(int selected) {
        AnalyticsLogger.logActionWithPair("Damage Report Detail", "Damage Report Severity Changed", EventTags.SWIPE_EVENT);
        if (view != null && view.get() != null) {
            view.get().showSeverityChanged(selected);
        }
    }

    @Override
    public void onImageClick(RealmImage image) {
        AnalyticsLogger.logActionWithPair("Damage Report Detail", "Damage Report Picture Clicked", EventTags.CLICK_EVENT);
        if (view != null && view.get() != null) {
            // Passes the report from the last successful load, not one supplied by the caller.
            view.get().openGallery(damageReport, image);
        }
    }

    @Override
    public void onSaveClick(RealmDamageReport realmDamageReport) {
        AnalyticsLogger.logActionWithPair("Damage Report Detail", "Damage Report Save Clicked", EventTags.CLICK_EVENT);
        // Saves the report object handed in by the view, not the stored damageReport field, so the
        // view's own copy with its edits is what gets sent.
        interactor.updateDamageReport(realmDamageReport, new UpstreamUpdateDamageReportCallback() {
            @Override
            public void onSuccess(RealmUpstreamUpdateDamageReport update) {
                if (view != null && view.get() != null) {
                    // Success hides the submit button and then refreshes the connected state; each
                    // step rechecks that the view is still there.
                    view.get().hideSubmitButton();
                }
                if (view != null && view.get() != null) {
                    view.get().refreshConnectedState();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null && view.get() != null) {
                    view.get().showFailure(error);
                }
            }
        });
    }

    @Override
    public void onShareClick() {
        AnalyticsLogger.logActionWithPair("Damage Report Detail", "Damage Report Share Clicked", EventTags.CLICK_EVENT);
        if (view != null && view.get() != null) {
            view.get().shareReport();
        }
    }

    @Override
    public void onMachineClick(String machineId) {
        AnalyticsLogger.logActionWithPair("Damage Report Detail", "Damage Report Machine Clicked", EventTags.CLICK_EVENT);
        if (view != null && view.get() != null) {
            // The machine id comes from the caller; the stored machine field is not consulted.
            view.get().openMachineDetail(machineId);
        }
    }
}
