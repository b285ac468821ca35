/*
 * Runs one precheck pass for a machine. onCreate loads the template, sorts its items and keys them
 * by step tag, and step fragments get their item when they register. Each answer from
 * onResultChanged is stored by item id and moves the view to the next step. onSaveClick orders one
 * result per item, uploads them with the start and end times, and shows the summary. Sharing
 * reloads the saved history by the id the upload returned, so it needs a successful save first.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.TemplateHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryInputItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.inspection.PrecheckRepository;
import app.contract.PrecheckContract;
import app.contract.PrecheckFlowContract;
import app.contract.PrecheckResultContract;
import app.contract.PrecheckHistoryCallback;
import app.contract.PrecheckItemCallback;
import app.contract.PrecheckStoreApi;
import app.contract.PrecheckTemplateCallback;
import app.contract.PrecheckTemplateContract;
import app.contract.PrecheckUploadCallback;
import app.presenter.base.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PrecheckPresenter extends BasePresenter<PrecheckTemplateContract> implements PrecheckContract, PrecheckFlowContract, PrecheckResultContract {

    private String machineId;
    private String templateId;
    private PrecheckStoreApi repository;
    /**
     * Step fragments, held weakly and keyed by tag.
     */
    private HashMap<String, WeakReference<PrecheckItemCallback>> itemFragments = new HashMap<>();
    /**
     * Template items keyed "FRAGMENT_PRECHECKITEM_STEP1" upward, one-based in sorted order, filled
     * when the template loads.
     */
    private HashMap<String, RealmPrecheckItem> precheckItems = new HashMap<>();
    /**
     * Latest result per item id; a new answer for the same item replaces the old one.
     */
    private HashMap<String, RealmPrecheckResult> precheckResults = new HashMap<>();
    private WeakReference<PrecheckItemCallback> summaryFragment;
    /**
     * The start time is set when the template loads and the end time when save is clicked; both
     * are sent with the upload.
     */
    private org.joda.time.DateTime startTime;
    private org.joda.time.DateTime endTime;
    /**
     * Set only by a successful upload; onShareClick passes it to the history load.
     */
    private String historyId;

    public PrecheckPresenter(PrecheckTemplateContract view, ServiceHandler serviceHandler) {
        super(view);
        repository = new PrecheckRepository(this, serviceHandler);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
        super.onCreate(activity, savedInstanceState, intent);
        machineId = intent.getStringExtra("MACHINE_ID");
        final String machineName = intent.getStringExtra("MACHINE_NAME");
        templateId = intent.getStringExtra("PRECHECK_TEMPLATE_ID");
        repository.loadPrecheckTemplate(templateId, new PrecheckTemplateCallback() {
            @Override
            public void onSuccess(RealmPrecheckTemplate templateItem) {
                // Sorting first fixes the step order; the start time is taken when the template is
                // ready, not when the screen opened.
                Collections.sort(templateItem.getPrecheckItems());
                startTime = new org.joda.time.DateTime();
                if (view != null && view.get() != null)
                    view.get().showTemplate(templateItem, machineName);
                for (int x = 0; x < templateItem.getPrecheckItems().size(); x++) {
                    // Step numbers start at 1, so a template with 3 items yields STEP1 to STEP3.
                    precheckItems.put("FRAGMENT_PRECHECKITEM_STEP" + String.valueOf(x + 1), templateItem.getPrecheckItems().get(x));
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void onResultChanged(RealmPrecheckResult result) {
        precheckResults.put(result.getPrecheckItemId(), result);
        if (view != null && view.get() != null)
            view.get().showNextStep();
    }

    @Override
    public void registerFragment(String tag, PrecheckItemCallback fragment) {
        // A null tag or fragment is ignored.
        if (tag == null || fragment == null)
            return;

        if (tag.startsWith("FRAGMENT_PRECHECKITEM_STEP")) {
            itemFragments.put(tag, new WeakReference<>(fragment));
            // A step fragment that registers before the template has loaded is only stored and
            // gets no item.
            if (precheckItems.containsKey(tag)) {
                fragment.showItem(precheckItems.get(tag));
            }
        } else if (tag.equals("FRAGMENT_PRECHECKITEM_SUMMARY")) {
            // The summary fragment is only stored here; onSaveClick fills it.
            summaryFragment = new WeakReference<>(fragment);
        }

    }

    @Override
    public void onBackPressed() {
        view.get().onExitRequested();
    }

    @Override
    public void onShareClick(final Context context) {
        AnalyticsLogger.logActionWithPair("Precheck", "Precheck Share Clicked", EventTags.CLICK_EVENT);
        // Loads the history by the id from the last successful upload; load errors are ignored.
        repository.loadPrecheckHistory(historyId, new PrecheckHistoryCallback() {
            @Override
            public void onHistoryLoaded(RealmPrecheckHistory history, RealmMachine machine) {
                // Builds the same report as the history screen's share: results become items with
                // their inputs, followed by the creator name, the medium-format times and the
                // machine name.
                if (history != null && machine != null) {
                    AnalyticsLogger.logActionWithPair("Precheck History", "Precheck History Share Clicked", EventTags.CLICK_EVENT);
                    List<TemplateHelper.PrecheckItem> precheckItems = new ArrayList<>();
                    for (RealmPrecheckHistoryResult item : history.getPrecheckResults()) {
                        List<TemplateHelper.PrecheckInput> inputItems = new ArrayList<>();
                        for (RealmPrecheckHistoryInputItem input : item.getInputItems()) {
                            inputItems.add(new TemplateHelper.PrecheckInput(input.getTexthint(), input.getItemValue()));
                        }
                        precheckItems.add(new TemplateHelper.PrecheckItem(item.getReturnItem().isPositive(), item.getHeader(), item.getText(), inputItems));
                    }

                    String name = history.getCreatedBy().getName();
                    String startDate = DateUtils.formatMediumDateTime(history.getStarttime());
                    String endDate = DateUtils.formatMediumDateTime(history.getEndtime());
                    String reportText = TemplateHelper.buildPrecheckReport(context, startDate, endDate, name, machine.getName(), precheckItems);
                    if (view != null && view.get() != null)
                        view.get().shareText(reportText);
                }

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

    }

    @Override
    public void onSaveClick() {
        AnalyticsLogger.logActionWithPair("Precheck", "Precheck Save Clicked", EventTags.CLICK_EVENT);

        endTime = new org.joda.time.DateTime();
        // The items are sorted again because the map's order is not the step order.
        List<RealmPrecheckItem> listItems = new ArrayList<>(precheckItems.values());
        Collections.sort(listItems);
        List<RealmPrecheckResult> listResults = new ArrayList<>();
        List<RealmPrecheckResult> results = new ArrayList<>(precheckResults.values());
        // Keep the first result of each item, in item order
        for (RealmPrecheckItem item : listItems) {
            // Items with no result are skipped: for items A, B and C with answers for A and C
            // only, the list is A's result, then C's result.
            boolean itemResultSaved = false;
            for (int i = 0; i < results.size() && !itemResultSaved; i++) {
                RealmPrecheckResult result = results.get(i);
                if (item.getId().equals(result.getPrecheckItemId())) {
                    listResults.add(result);
                    itemResultSaved = true;
                }
            }
        }
        // A one-element array, so the anonymous callback can write the flag.
        final boolean[] isUploaded = {false};

        // The summary below does not depend on this callback's outcome; historyId is set only in
        // onSuccess.
        repository.uploadPrecheck(machineId, templateId, listResults, startTime, endTime,
                new PrecheckUploadCallback() {
                    @Override
                    public void onSuccess(Boolean response, String id) {
                        isUploaded[0] = response;
                        historyId = id;

                    }

                    @Override
                    public void onError(Throwable error) {
                        isUploaded[0] = false;
                        // A failure clears the flag and passes the error to the view's
                        // showSaveError.
                        if (view != null && view.get() != null)
                            view.get().showSaveError(error);
                    }
                });

        // Shown only if the summary fragment registered and is still alive.
        if (summaryFragment != null && summaryFragment.get() != null) {
            summaryFragment.get().showSummary(listItems, listResults);
        }
    }

}
