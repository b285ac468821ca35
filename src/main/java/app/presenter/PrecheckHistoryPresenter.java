/*
 * Shows one stored precheck history. onCreate reads the history id from the intent, and
 * loadPrecheckHistory fetches that record and its machine through the repository, keeps both and
 * hands them to the view. onShareClick turns the kept pair into a text report for the view to
 * share, and does nothing until the load has succeeded. Check-out clicks go to the repository and
 * then broadcast a sync update; machine clicks open machine detail.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.LocalBroadcaster;
import com.calbenex.trackuniton.helpers.TemplateHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryInputItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.inspection.PrecheckHistoryRepository;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.contract.ContextualView;
import app.contract.PrecheckHistoryMarker;
import app.contract.PrecheckHistoryApi;
import app.contract.PrecheckHistoryEntryCallback;
import app.contract.PrecheckHistoryContract;
import app.presenter.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PrecheckHistoryPresenter extends BasePresenter<PrecheckHistoryContract> implements ContextualView, PrecheckHistoryMarker {

    /**
     * Set together with machine in the load callback; both stay null after a failed load.
     */
    private RealmPrecheckHistory precheckHistory;
    private RealmMachine machine;
    private PrecheckHistoryApi repository;

    public PrecheckHistoryPresenter(PrecheckHistoryContract view, ServiceHandler serviceHandler) {
        super(view);
        repository = new PrecheckHistoryRepository(this, serviceHandler);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
        super.onCreate(activity, savedInstanceState, intent);
        String historyId = intent.getStringExtra("PRECHECK_HISTORY_ID");
        loadPrecheckHistory(historyId);
    }

    @Override
    public void onShareClick(Context context) {
        // Ignored until both the history and its machine have been loaded.
        if (precheckHistory != null && machine != null) {
            AnalyticsLogger.logActionWithPair("Precheck History", "Precheck History Share Clicked", EventTags.CLICK_EVENT);
            List<TemplateHelper.PrecheckItem> precheckItems = new ArrayList<>();
            // Each result becomes a report item built from its return item's positive flag, its
            // header and text, and its inputs as hint and value pairs, in stored order.
            for (RealmPrecheckHistoryResult item : precheckHistory.getPrecheckResults()) {
                List<TemplateHelper.PrecheckInput> inputItems = new ArrayList<>();
                for (RealmPrecheckHistoryInputItem input : item.getInputItems()) {
                    inputItems.add(new TemplateHelper.PrecheckInput(input.getTexthint(), input.getItemValue()));
                }
                precheckItems.add(new TemplateHelper.PrecheckItem(item.getReturnItem().isPositive(), item.getHeader(), item.getText(), inputItems));
            }

            // The creator name, the start and end times in medium format and the machine name fill
            // the report header.
            String name = precheckHistory.getCreatedBy().getName();
            String startDate = DateUtils.formatMediumDateTime(precheckHistory.getStarttime());
            String endDate = DateUtils.formatMediumDateTime(precheckHistory.getEndtime());
            String reportText = TemplateHelper.buildPrecheckReport(context, startDate, endDate, name, machine.getName(), precheckItems);
            if (view != null && view.get() != null)
                view.get().shareText(reportText);
        }
    }

    @Override
    public void onCheckoutClick(String id) {
        AnalyticsLogger.logActionWithPair("Connect Bar", "Machine Checkout Clicked", EventTags.CLICK_EVENT);
        // Runs the repository's checkIn with the given id; success broadcasts sync type 2 and
        // calls loadUnsyncedCount while a view is attached, and errors are ignored.
        repository.checkIn(id, new CheckinCheckoutCallback() {
            @Override
            public void onSuccess(RealmUpstreamCheckinCheckout checkinCheckout) {
                LocalBroadcaster.broadcastSyncUpdate(2);
                if (view != null && view.get() != null)
                    loadUnsyncedCount();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onMachineClick(String id) {
        AnalyticsLogger.logActionWithPair("Precheck History", "Precheck History Machine Clicked", EventTags.CLICK_EVENT);
        // Only the machine id is known here, so the other machine detail arguments are passed as
        // null.
        if (view != null && view.get() != null)
            view.get().openMachineDetail(null, id, null, null);
    }


    /**
     * Public, so the history can be reloaded by id; a failure goes to the view's showError.
     */
    public void loadPrecheckHistory(String id) {
        repository.loadPrecheckHistory(id, new PrecheckHistoryEntryCallback() {
            @Override
            public void onPrecheckHistory(RealmPrecheckHistory precheckHistory, RealmMachine machine) {
                // The fields are assigned through the outer class name because the callback
                // parameters shadow them.
                PrecheckHistoryPresenter.this.precheckHistory = precheckHistory;
                PrecheckHistoryPresenter.this.machine = machine;
                if (view != null && view.get() != null)
                    view.get().showHistory(precheckHistory, machine);
            }

            @Override
            public void onError(Throwable error) {
                if (view != null && view.get() != null)
                    view.get().showError(error);
            }
        });
    }
}
