/*
 * Drives a list screen that shows prechecks, damage reports or machines with their usages, loading
 * them through a MachineDataPresenter data source and pushing results to the view. onCreate reads
 * the screen type, stores the last known location, sets up the list, starts a default load and
 * then sets up the filter buttons. Later filter clicks and loadList calls reload with a chosen
 * filter code. Results reach the view only while its reference and target are present, and a
 * failed load is shown as a null list. onResume refreshes the location that machine queries use.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.google.android.gms.tasks.OnSuccessListener;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.LocalBroadcaster;
import com.calbenex.trackuniton.helpers.LocationUtils;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.inspection.MachineDataPresenter;
import app.presenter.base.BasePresenter;
import app.contract.ListScreenContract;
import app.contract.ListScreenMarker;
import app.contract.ListScreenApi;
import app.contract.DamagePairListCallback;
import app.contract.FilteredMachinesCallback;
import app.contract.PrecheckHistoryListCallback;
import app.contract.ListScreenView;
import app.presenter.contract.v2.CheckinCheckoutCallback;

import java.util.List;

/**
 * Presenter for one statistics list screen, picked once in onCreate by the STAT_TYPE extra: 1
 * prechecks, 2 failed prechecks, 3 damages, 4 critical damages, 5 machines. The code passed in
 * later calls is a filter code, not this screen type.
 */
public class MachineListPresenter extends BasePresenter<ListScreenView> implements ListScreenContract, ListScreenMarker {
    /**
     * Built in the constructor with this presenter passed in, and every load and the check-in go
     * through it.
     */
    private ListScreenApi dataSource;

    /**
     * Holds 0 until onCreate runs, then stays fixed; click handlers read it to choose analytics
     * labels and onFilterClick reads it to choose the loader.
     */
    private int statType;

    /**
     * Stays null until a location is known, and is read only by loadUsages at the moment a machine
     * query starts.
     */
    private Location location;

    public MachineListPresenter(ListScreenView view, ServiceHandler serviceHandler) {
        super(view);
        dataSource = new MachineDataPresenter(this, serviceHandler);
    }

    private void updateStatType(final int statType) {
        if (view != null && view.get() != null) {
            view.get().setupFilterButtons(statType);
        }
    }

    private void loadDamages(int statType) {
        // Success and failure both end in showDamageReports, with null marking the failure so the
        // view can tell it apart from a list.
        dataSource.loadAllDamageReports(statType, new DamagePairListCallback() {
            @Override
            public void onSuccess(List<Pair<RealmDamageReport, RealmMachine>> damageReports) {
                if (view != null && view.get() != null) {
                    view.get().showDamageReports(damageReports);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null && view.get() != null) {
                    view.get().showDamageReports(null);
                }
            }
        });
    }

    private void loadCriticalDamages(int statType) {
        // Same flow as loadDamages, but it asks the data source for severe reports only.
        dataSource.loadSevereDamageReports(statType, new DamagePairListCallback() {
            @Override
            public void onSuccess(List<Pair<RealmDamageReport, RealmMachine>> damageReports) {
                if (view != null && view.get() != null) {
                    view.get().showDamageReports(damageReports);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null && view.get() != null) {
                    view.get().showDamageReports(null);
                }
            }
        });
    }

    private void loadUsages(final int statType, String search) {
        // The location is read when the call is made, so an update from onResume affects only
        // later queries and may still be null here.
        dataSource.loadFilteredMachines(statType, search, location, new FilteredMachinesCallback() {
            @Override
            public void setMachineUsages(int filterType, List<Pair<RealmMachine, List<RealmUsage>>> usagesPair) {
                if (view != null && view.get() != null) {
                    // On success the view receives the filter code reported back by the data
                    // source.
                    view.get().showMachines(filterType, usagesPair);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null && view.get() != null) {
                    // On failure no code is reported, so the view gets the code that was
                    // requested, with a null list.
                    view.get().showMachines(statType, null);
                }
            }
        });
    }

    private void loadPrechecks(int preCheckType) {
        // Failure is passed to the view as a null list, as in the other loaders.
        dataSource.loadAllPrecheckHistory(preCheckType, new PrecheckHistoryListCallback() {
            @Override
            public void onSuccess(List<Pair<RealmPrecheckHistory, RealmMachine>> preCheckPairs) {
                if (view != null && view.get() != null) {
                    view.get().showPrechecks(preCheckPairs);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null && view.get() != null) {
                    view.get().showPrechecks(null);
                }
            }
        });
    }

    private void loadFailedPrechecks(int preCheckType) {
        // Same flow as loadPrechecks, but only failed precheck history is requested.
        dataSource.loadFailedPrecheckHistory(preCheckType, new PrecheckHistoryListCallback() {
            @Override
            public void onSuccess(List<Pair<RealmPrecheckHistory, RealmMachine>> preCheckPairs) {
                if (view != null && view.get() != null) {
                    view.get().showPrechecks(preCheckPairs);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null && view.get() != null) {
                    view.get().showPrechecks(null);
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
        super.onCreate(activity, savedInstanceState, intent);
        // Defaults to 0 when the extra is absent; 0 matches no case below, so nothing is loaded
        // and setupFilterButtons is skipped.
        statType = intent.getIntExtra("STAT_TYPE", 0);
        // The getter is called twice and the second result is stored; a null result leaves
        // location as it was.
        if (LocationUtils.getLastKnownLocation() != null) {
            location = LocationUtils.getLastKnownLocation();
        }
        if (view != null && view.get() != null) {
            // setupList runs for every type, including unknown ones, and before any load is
            // started.
            view.get().setupList(statType);
        }
        // 1 prechecks, 2 failed prechecks, 3 damages, 4 critical damages, 5 machines
        switch (statType) {
            case 5: {
                // The starting filter codes match labels logged in onFilterClick: 4 is Available
                // machines, 7 Open damages and 1 Today prechecks.
                loadUsages(4, null);
                break;
            }
            case 3: {
                loadDamages(7);
                break;
            }
            case 4: {
                loadCriticalDamages(7);
                break;
            }
            case 1: {
                loadPrechecks(1);
                break;
            }
            case 2: {
                loadFailedPrechecks(1);
                break;
            }
            // Unknown types return before updateStatType, so the view never gets setupFilterButtons
            // for them, though setupList above has already run.
            default:
                return;
        }
        // Reached only for types 1 to 5, after their first load has been started.
        updateStatType(statType);
    }

    @Override
    public void onPrecheckHistoryClick(String machineId) {
        // Only screen types 1 and 2 log here; on any other type the click still opens the history
        // without an event.
        if (statType == 1) {
            AnalyticsLogger.logActionWithPair("List Prechecks", "Precheck List Machine Clicked", EventTags.CLICK_EVENT);
        } else if (statType == 2) {
            AnalyticsLogger.logActionWithPair("List Prechecks Failed ", "Precheck List Machine Clicked", EventTags.CLICK_EVENT);
        }
        if (view != null && view.get() != null) {
            view.get().openPrecheckHistory(machineId);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The request completes later, so location is updated only for future machine loads and
        // the list on screen is not reloaded.
        LocationUtils.requestLastLocation(CalbenexOnApplication.getAppContext(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location newLocation) {
                // The check compares references, and a null result is ignored, so the last known
                // location is kept.
                if (location != newLocation) {
                    if (newLocation != null) {
                        location = newLocation;
                    }
                }
            }
        });
    }

    @Override
    public void onCheckoutClick(String machineId) {
        AnalyticsLogger.logActionWithPair("Connect Bar", "Machine Checkout Clicked", EventTags.CLICK_EVENT);
        // The analytics label names a checkout, and the request sent is dataSource.checkIn with
        // the same machine id.
        dataSource.checkIn(machineId, new CheckinCheckoutCallback() {
            @Override
            public void onSuccess(RealmUpstreamCheckinCheckout event) {
                // The broadcast is sent before the view check, so it goes out even when the screen
                // is gone.
                LocalBroadcaster.broadcastSyncUpdate(2);
                if (view != null && view.get() != null) {
                    view.get().showCheckinSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onMachineClick(View view, String machineId, String imagePath, String name) {
        AnalyticsLogger.logActionWithPair("List Machines", "Machines List Machine Clicked", EventTags.CLICK_EVENT);
        // The parameter named view shadows the presenter field, so this.view is needed to reach
        // the screen.
        if (this.view != null && this.view.get() != null) {
            this.view.get().openMachineDetail(view, machineId, imagePath, name);
        }
    }

    @Override
    public void loadList(int statType, int filterType, String search) {
        // Here statType is the parameter, not the field; values outside 1 to 5 load nothing, and
        // search is used only by the machines case.
        switch (statType) {
            case 1:
                loadPrechecks(filterType);
                break;
            case 2:
                loadFailedPrechecks(filterType);
                break;
            case 3:
                loadDamages(filterType);
                break;
            case 4:
                loadCriticalDamages(filterType);
                break;
            case 5:
                loadUsages(filterType, search);
                break;
        }
    }

    @Override
    public void onDamageReportClick(String machineId) {
        // As in onPrecheckHistoryClick, only the two damage screen types log an event, while the
        // report opens for any type.
        if (statType == 3) {
            AnalyticsLogger.logActionWithPair("List Damages", "Damages List Machine Clicked", EventTags.CLICK_EVENT);
        } else if (statType == 4) {
            AnalyticsLogger.logActionWithPair("List Damages Critical", "Damages List Machine Clicked", EventTags.CLICK_EVENT);
        }
        if (view != null && view.get() != null) {
            view.get().openDamageReport(machineId);
        }
    }

    /**
     * The parameter filterType is the chosen filter code, while this.statType picks the screen. The
     * logged label depends on both, and for machines also on whether filterText is empty. The load
     * runs even when the code matches no label.
     */
    @Override
    public void onFilterClick(int filterType, String filterText) {
        // The switch uses the field set in onCreate, not a parameter, so filter clicks before
        // onCreate or on an unknown type do nothing.
        switch (this.statType) {
            case 1: {
                if (filterType == 1) {
                    AnalyticsLogger.logActionWithPair("List Prechecks", "Filter Precheck Today Clicked", EventTags.CLICK_EVENT);
                } else if (filterType == 2) {
                    AnalyticsLogger.logActionWithPair("List Prechecks", "Filter Precheck This Week Clicked", EventTags.CLICK_EVENT);
                } else if (filterType == 3) {
                    // The label holds a no-break space between Filter and Precheck, so it is
                    // logged as a different string from one with an ordinary space.
                    AnalyticsLogger.logActionWithPair("List Prechecks", "Filter\u00a0Precheck All Clicked", EventTags.CLICK_EVENT);
                }
                loadPrechecks(filterType);
                break;
            }
            case 2: {
                if (filterType == 1) {
                    // The category string ends in a space, matching the one logged in onPrecheckHistoryClick,
                    // so failed-precheck events group together.
                    AnalyticsLogger.logActionWithPair("List Prechecks Failed ", "Filter Precheck Today Clicked", EventTags.CLICK_EVENT);
                } else if (filterType == 2) {
                    // The category text ends in a space and matches the one logged in
                    // onPrecheckHistoryClick, so events from both handlers share one category.
                    AnalyticsLogger.logActionWithPair("List Prechecks Failed ", "Filter Precheck This Week Clicked", EventTags.CLICK_EVENT);
                } else if (filterType == 3) {
                    AnalyticsLogger.logActionWithPair("List Prechecks Failed ", "Filter\u00a0Precheck All Clicked", EventTags.CLICK_EVENT);
                }
                loadFailedPrechecks(filterType);
                break;
            }
            case 5: {
                // TextUtils.isEmpty is true for both null and an empty string, so a null search
                // counts as no search.
                if (TextUtils.isEmpty(filterText)) {
                    if (filterType == 5) {
                        AnalyticsLogger.logActionWithPair("List Machines", "Filter Machines All Clicked", EventTags.CLICK_EVENT);
                    } else if (filterType == 4) {
                        AnalyticsLogger.logActionWithPair("List Machines", "Filter Machines Available Clicked", EventTags.CLICK_EVENT);
                    } else if (filterType == 10) {
                        AnalyticsLogger.logActionWithPair("List Machines", "Filter Machines Recent Clicked", EventTags.CLICK_EVENT);
                    }
                } else {
                    if (filterType == 5) {
                        AnalyticsLogger.logActionWithPair("List Machines", "Filter Machines All Search Clicked", EventTags.CLICK_EVENT);
                    } else if (filterType == 4) {
                        AnalyticsLogger.logActionWithPair("List Machines", "Filter Machines Available Search Clicked", EventTags.CLICK_EVENT);
                    } else if (filterType == 10) {
                        AnalyticsLogger.logActionWithPair("List Machines", "Filter Machines Recent Search Clicked", EventTags.CLICK_EVENT);
                    }
                }
                // Example: with statType 5, filterType 4 and filterText "pump", the label is
                // Filter Machines Available Search Clicked and loadUsages(4, "pump") runs.
                loadUsages(filterType, filterText);
                break;
            }
            case 3: {
                // Damage filter codes 7, 8 and 9 log Open, In Progress and Closed; any other code
                // loads without an event.
                if (filterType == 7) {
                    AnalyticsLogger.logActionWithPair("List Damages", "Filter Damage Open Clicked", EventTags.CLICK_EVENT);
                } else if (filterType == 8) {
                    AnalyticsLogger.logActionWithPair("List Damages", "Filter Damage In Progress Clicked", EventTags.CLICK_EVENT);
                } else if (filterType == 9) {
                    AnalyticsLogger.logActionWithPair("List Damages", "Filter Damage Closed Clicked", EventTags.CLICK_EVENT);
                }
                loadDamages(filterType);
                break;
            }
            case 4: {
                if (filterType == 7) {
                    AnalyticsLogger.logActionWithPair("List Damages Critical", "Filter Damage Open Clicked", EventTags.CLICK_EVENT);
                } else if (filterType == 8) {
                    AnalyticsLogger.logActionWithPair("List Damages Critical", "Filter Damage In Progress Clicked", EventTags.CLICK_EVENT);
                } else if (filterType == 9) {
                    AnalyticsLogger.logActionWithPair("List Damages Critical", "Filter Damage Closed Clicked", EventTags.CLICK_EVENT);
                }
                // Same codes as the damage case, logged under the critical category, and the
                // severe-report loader is used.
                loadCriticalDamages(filterType);
                break;
            }
        }

    }
}
