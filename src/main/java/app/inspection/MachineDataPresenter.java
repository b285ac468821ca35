/*
 * Builds the list screens' data from the local database, chosen by an integer filter mode:
 * precheck histories and damage reports each paired with their machine, and machines paired with
 * their usages. Every query runs as an ActionRunner.ResultAction, and its result reaches the
 * caller's callback through a SimpleObserver that forwards onNext and onError. The two report
 * loaders share one shape: query, sort, gather machine ids, fetch those machines with a single id
 * filter, then pair each record with its machine. Records whose machine is not found are dropped.
 * The public methods only choose the filter mode and a flag.
 */
package app.inspection;

import androidx.core.util.Pair;

import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.calbenex.trackuniton.helpers.ActionRunner;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.LocationUtils;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmSorter;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsageLocal;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.DamagePairListCallback;
import app.contract.ListScreenMarker;
import app.contract.ListScreenApi;
import app.contract.FilteredMachinesCallback;
import app.contract.PrecheckHistoryListCallback;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Check-in comes from CheckinSyncer, which receives the contract and service handler directly.
 * This class declares no fields, so every load reads the database afresh.
 */
public class MachineDataPresenter extends CheckinSyncer<ListScreenMarker> implements ListScreenApi {
    public MachineDataPresenter(final ListScreenMarker contract, final ServiceHandler
            serviceManager) {
        super(contract, serviceManager);
    }
    
    /**
     * Mode 3 returns every failed history ever recorded. Mode 1 returns those created after the
     * start of today, and mode 2 those created after the cutoff seven days back. With showSuccess
     * true, modes 1 and 2 keep successful histories too, while mode 3 ignores the flag. Any other
     * mode leaves the list empty, so the callback receives null.
     */
    private void loadPrecheckHistory(final int filtermode, final PrecheckHistoryListCallback callback,
            final boolean showSuccess) {
        ActionRunner.callAction("doLoadPrechecksFailedHistory",
                new ActionRunner.ResultAction<List<Pair<RealmPrecheckHistory, RealmMachine>>>() {
                    @Override
                    public List<Pair<RealmPrecheckHistory, RealmMachine>> call() {
                        // Starts empty, so a mode matching no branch below ends in the null result
                        // further down.
                        List<RealmPrecheckHistory> histories = new ArrayList<>();
                        
                        // Mode 3 reads every history and keeps only failures, whatever showSuccess
                        // says.
                        if (filtermode == 3) {
                            List<RealmPrecheckHistory> all = RealmHelper.getInstance()
                                    .getAll(RealmPrecheckHistory.class);
                            
                            if (all != null) {
                                for (RealmPrecheckHistory h : all) {
                                    if (!h.isSuccess()) {
                                        histories.add(h);
                                    }
                                }
                            }
                        } else if (filtermode == 1 ||
                                filtermode == 2) {
                            
                            if (filtermode == 2) {
                                // The cutoff comes from DateUtils.startOfDayMinusDays with the
                                // current date and 7. GREATER_THAN keeps only records created
                                // strictly after it, so a history stamped exactly at the cutoff is
                                // excluded.
                                long dateToCompare = DateUtils.startOfDayMinusDays(new Date(), 7);
                                List<RealmPrecheckHistory> lastWeek = RealmHelper.getInstance()
                                        .findFiltered(
                                                RealmPrecheckHistory.class,
                                                new RealmRepository.RealmFilter<>(
                                                        "created",
                                                        Long.class,
                                                        dateToCompare,
                                                        RealmRepository.RealmFilter.ComparisonOperator
                                                                .GREATER_THAN
                                                )
                                        );
                                
                                if (lastWeek != null) {
                                    if (showSuccess) {
                                        // With showSuccess the query result is used as it is,
                                        // keeping both successes and failures. Otherwise only
                                        // failures are copied into the fresh list.
                                        histories = lastWeek;
                                    } else {
                                        for (RealmPrecheckHistory h : lastWeek) {
                                            if (!h.isSuccess()) {
                                                histories.add(h);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Mode 1 uses the start of today as its cutoff, with the same
                                // strict comparison and the same success handling as mode 2.
                                long dateToCompare = DateUtils.startOfToday();
                                List<RealmPrecheckHistory> today = RealmHelper.getInstance()
                                        .findFiltered(
                                                RealmPrecheckHistory.class,
                                                new RealmRepository.RealmFilter<>(
                                                        "created",
                                                        Long.class,
                                                        dateToCompare,
                                                        RealmRepository.RealmFilter.ComparisonOperator
                                                                .GREATER_THAN
                                                )
                                        );
                                
                                if (today != null) {
                                    if (showSuccess) {
                                        histories = today;
                                    } else {
                                        for (RealmPrecheckHistory h : today) {
                                            if (!h.isSuccess()) {
                                                histories.add(h);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        if (histories != null) {
                            // Sorting happens before pairing, so the result list keeps this
                            // created-time order. The direction is whatever RealmSorter applies.
                            RealmSorter.sortPrecheckHistoryByCreated(histories);
                        }
                        
                        /** Now, combine them with the machines */
                        List<Pair<RealmPrecheckHistory, RealmMachine>> results = new
                                ArrayList<>();
                        List<String> machineIds = new ArrayList<>();
                        // One id is collected per history, so a machine with several histories
                        // appears several times in the id array. Duplicates are not removed before
                        // the id filter.
                        for (RealmPrecheckHistory h : histories) {
                            machineIds.add(h.getMachineId());
                        }
                        String[] array = new String[machineIds.size()];
                        machineIds.toArray(array);
                        // No histories means no ids, and the method returns null rather than an
                        // empty list. PrecheckHistoryListCallback.onSuccess therefore receives
                        // null in that case.
                        if (array.length > 0) {
                            List<RealmMachine> ms = RealmHelper.getInstance().findFiltered(
                                    RealmMachine.class,
                                    new RealmRepository.RealmFilter<>(
                                            "id", String[].class, array
                                    )
                            );
                            // Each history is paired with the first machine whose id equals its
                            // machineId, and the search then stops. A history whose machine is
                            // missing from ms is dropped. Example: histories h1 for A, h2 for B
                            // and h3 for A, with only A found, give [(h1, A), (h3, A)]. The work
                            // is histories times machines comparisons.
                            for (RealmPrecheckHistory h : histories) {
                                boolean found = false;
                                for (int i = 0; !found && i < ms.size(); i++) {
                                    RealmMachine m = ms.get(i);
                                    if (m.getId().equals(h.getMachineId()))
                                    {
                                        results.add(new Pair<RealmPrecheckHistory, RealmMachine>(
                                                h, m));
                                        found = true;
                                    }
                                }
                            }
                        } else {
                            return null;
                        }
                        
                        return results;
                    }
                },
                new ActionRunner.SimpleObserver<List<Pair<RealmPrecheckHistory, RealmMachine>>>() {
                    @Override
                    public void onNext(List<Pair<RealmPrecheckHistory, RealmMachine>>
                                               t) {
                        // Forwards the list exactly as returned, which is null when no history
                        // matched.
                        callback.onSuccess(t);
                    }
                    
                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                }
        );
    }
    
    /**
     * Modes 7, 8 and 9 select damage reports whose state equals 0, 1 and 2 respectively. When
     * showSuccess is true, each query also carries a severity filter of above 50, so the flag
     * switches the severity condition rather than filtering by success. Other modes query nothing,
     * so the callback receives null.
     */
    private void loadDamageReports(final int filtermode, final DamagePairListCallback callback,
            final boolean showSuccess) {
        ActionRunner.callAction("loadDamages",
                new ActionRunner.ResultAction<List<Pair<RealmDamageReport, RealmMachine>>>() {
                    @Override
                    public List<Pair<RealmDamageReport, RealmMachine>> call() {
                        List<RealmDamageReport> damages = new ArrayList<>();
                        
                        // Severity must be strictly above 50, so a report of severity 50 is
                        // excluded and one of 51 included. The severity filter is passed to
                        // findFiltered together with the state filter.
                        if (showSuccess) {
                            if (filtermode == 9) {
                                damages = RealmHelper.getInstance().findFiltered(
                                        RealmDamageReport.class,
                                        new RealmRepository.RealmFilter<>(
                                                "severity",
                                                Integer.class,
                                                50,
                                                RealmRepository.RealmFilter.ComparisonOperator
                                                        .GREATER_THAN
                                        ),
                                        new RealmRepository.RealmFilter<>(
                                                "state",
                                                Integer.class,
                                                2
                                        )
                                );
                            } else if (filtermode == 7) {
                                damages = RealmHelper.getInstance().findFiltered(
                                        RealmDamageReport.class,
                                        new RealmRepository.RealmFilter<>(
                                                "severity",
                                                Integer.class,
                                                50,
                                                RealmRepository.RealmFilter.ComparisonOperator
                                                        .GREATER_THAN
                                        ),
                                        new RealmRepository.RealmFilter<>(
                                                "state",
                                                Integer.class,
                                                0
                                        )
                                );
                            } else if (filtermode == 8) {
                                damages = RealmHelper.getInstance().findFiltered(
                                        RealmDamageReport.class,
                                        new RealmRepository.RealmFilter<>(
                                                "severity",
                                                Integer.class,
                                                50,
                                                RealmRepository.RealmFilter.ComparisonOperator
                                                        .GREATER_THAN
                                        ),
                                        new RealmRepository.RealmFilter<>(
                                                "state",
                                                Integer.class,
                                                1
                                        )
                                );
                            }
                        } else {
                            // Without the flag only the state is matched, whatever the severity.
                            if (filtermode == 9) {
                                damages = RealmHelper.getInstance().findFiltered(
                                        RealmDamageReport.class,
                                        new RealmRepository.RealmFilter<>(
                                                "state",
                                                Integer.class,
                                                2
                                        )
                                );
                            } else if (filtermode == 7) {
                                damages = RealmHelper.getInstance().findFiltered(
                                        RealmDamageReport.class,
                                        new RealmRepository.RealmFilter<>(
                                                "state",
                                                Integer.class,
                                                0
                                        )
                                );
                            } else if (filtermode == 8) {
                                damages = RealmHelper.getInstance().findFiltered(
                                        RealmDamageReport.class,
                                        new RealmRepository.RealmFilter<>(
                                                "state",
                                                Integer.class,
                                                1
                                        )
                                );
                            }
                        }
                        
                        // Sorted by creation time before pairing, so the paired list keeps that
                        // order.
                        if (damages != null) {
                            RealmSorter.sortDamageReportsByCreated(damages);
                        }
                        
                        /** Now, combine them with the machines */
                        List<Pair<RealmDamageReport, RealmMachine>> results = new ArrayList<>();
                        List<String> machineIds = new ArrayList<>();
                        // One id per report, repeats included, exactly as the history loader does.
                        for (RealmDamageReport h : damages) {
                            machineIds.add(h.getMachineId());
                        }
                        String[] array = new String[machineIds.size()];
                        machineIds.toArray(array);
                        // An empty report list returns null, as loadPrecheckHistory does.
                        if (array.length > 0) {
                            List<RealmMachine> ms = RealmHelper.getInstance().findFiltered(
                                    RealmMachine.class,
                                    new RealmRepository.RealmFilter<>(
                                            "id", String[].class, array
                                    )
                            );
                            // Same pairing rule as for histories: the first machine with a
                            // matching id wins, and reports whose machine is not in the database
                            // are left out.
                            for (RealmDamageReport h : damages) {
                                boolean found = false;
                                for (int i = 0; !found && i < ms.size(); i++) {
                                    RealmMachine m = ms.get(i);
                                    if (m.getId().equals(h.getMachineId()))
                                    {
                                        results.add(new Pair<RealmDamageReport, RealmMachine>(
                                                h, m));
                                        found = true;
                                    }
                                }
                            }
                        } else {
                            return null;
                        }
                        
                        return results;
                    }
                },
                new ActionRunner.SimpleObserver<List<Pair<RealmDamageReport, RealmMachine>>>() {
                    @Override
                    public void onNext(List<Pair<RealmDamageReport, RealmMachine>> damages) {
                        // The list may be null when the mode matched nothing or no report was
                        // found.
                        callback.onSuccess(damages);
                    }
                    
                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                }
        );
    }
    
    /**
     * Mode 10 lists machines by their usages. It gathers open usages of all users for user type 1,
     * or only the signed-in user's for user type 0, adds ended usages, and returns each machine
     * with its usages in start-time order, optionally narrowed by the search term. Any other mode
     * loads every open usage and every machine, or those matching the search, and fills in
     * distances when a location is given. Mode 4 keeps only machines with no open usage, mode 5
     * keeps all, and both are sorted by distance. Remaining modes return an empty list.
     */
    @Override
    public void loadFilteredMachines(final int filtermode, final String searchterm, final Location
            location, final
    FilteredMachinesCallback callback) {
        // The auth record is read once, before the action, and captured. Mode 10 dereferences it
        // for the user type, so it has to exist for that mode.
        final RealmAuth auth = RealmHelper.getInstance().getFirst(RealmAuth.class);
        
        ActionRunner.callAction(
                "doLoadMachines", new ActionRunner.ResultAction<List<Pair<RealmMachine,
                        List<RealmUsage>>>>() {
                    @Override
                    public List<Pair<RealmMachine, List<RealmUsage>>> call() {
                        // usages starts empty, so a mode 10 call for a user type other than 0 or 1
                        // collects nothing and returns an empty list.
                        List<RealmUsage> usages = new ArrayList<>();
                        List<Pair<RealmMachine, List<RealmUsage>>> results = new ArrayList<>();
                        
                        if (filtermode == 10) {
                            if (auth.getUser_type() == 1) {
                                List<String> machineids = new ArrayList<>();
                                // An endTime of 0 marks an open usage. Every open usage on any
                                // machine is kept, and each machine id is recorded once.
                                // lastOpenUsage ends as the open usage with the greatest start
                                // time; because the comparison is strict, the earlier one wins a
                                // tie.
                                List<RealmUsage> openusages = RealmHelper.getInstance().findFiltered(
                                        RealmUsage.class,
                                        new RealmRepository.RealmFilter<>(
                                                "endTime", Long.class,
                                                0L
                                        )
                                );
                                RealmUsage lastOpenUsage = null;
                                for (RealmUsage us : openusages) {
                                    if (!machineids.contains(us.getMachineId())) {
                                        machineids.add(us.getMachineId());
                                    }
                                    if (lastOpenUsage == null) {
                                        lastOpenUsage = us;
                                    } else {
                                        if (us.getStartTime() > lastOpenUsage.getStartTime()) {
                                            lastOpenUsage = us;
                                        }
                                    }
                                    usages.add(us);
                                }
                                RealmUsage latestEnded = null;
                                // Ended usages are those with endTime above 0, requested from
                                // findDistinct on machineId.
                                List<RealmUsage> allEndedUsages = RealmHelper.getInstance()
                                        .findDistinct(RealmUsage.class, "machineId", "startTime", 1,
                                                new RealmRepository.RealmFilter<>(
                                                        "endTime", Long.class,
                                                        0L,
                                                        RealmRepository.RealmFilter.ComparisonOperator
                                                                .GREATER_THAN
                                                )
                                        );
                                // An ended usage on a machine with no open usage is listed
                                // directly. On a machine that also has an open usage, it is only a
                                // candidate, kept if it started after lastOpenUsage, the newest
                                // open usage on any machine. Of all candidates, only the
                                // latest-starting one is added after the loop. Example: open
                                // usages on A at 100 and B at 200 make lastOpenUsage 200; ended
                                // usages on A at 250 and B at 150 leave latestEnded as the A one.
                                for (RealmUsage ous : allEndedUsages) {
                                    if (!machineids.contains(ous.getMachineId())) {
                                        usages.add(ous);
                                    } else {
                                        for (int a = 0; a < openusages.size(); a++) {
                                            if (openusages.get(a)
                                                    .getMachineId()
                                                    .equals(ous.getMachineId())) {
                                                if (lastOpenUsage == null) {
                                                    continue;
                                                }
                                                if (ous.getStartTime() > lastOpenUsage.getStartTime()) {
                                                    if (latestEnded == null) {
                                                        latestEnded = ous;
                                                    } else {
                                                        if (ous.getStartTime() > latestEnded.getStartTime()) {
                                                            latestEnded = ous;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // At most one ended usage from machines with open usages is added,
                                // however many machines qualify.
                                if (latestEnded != null) usages.add(latestEnded);
                            } else if (auth.getUser_type() == 0) {
                                String myId = AuthHelper.getAuthId();
                                List<String> machineidsWithMyUsages = new ArrayList<>();
                                List<RealmUsage> openusages = RealmHelper.getInstance().findFiltered(
                                        RealmUsage.class,
                                        new RealmRepository.RealmFilter<>(
                                                "endTime", Long.class,
                                                0L
                                        )
                                );
                                RealmUsage lastOpenUsage = null;
                                List<String> otherUsersMachineIds = new ArrayList<>();
                                // Open usages by other users are left out of the list, but their
                                // machine ids are kept for the ended-usage check below. The user's
                                // own open usages follow the same path as for user type 1.
                                for (RealmUsage us : openusages) {
                                    if (!us.getUser().getId().equals(myId)) {
                                        // machines with an open usage by another user
                                        otherUsersMachineIds.add(us.getMachineId());
                                        continue;
                                    }
                                    if (!machineidsWithMyUsages.contains(us.getMachineId())) {
                                        machineidsWithMyUsages.add(us.getMachineId());
                                    }
                                    if (lastOpenUsage == null) {
                                        lastOpenUsage = us;
                                    } else {
                                        if (us.getStartTime() > lastOpenUsage.getStartTime()) {
                                            lastOpenUsage = us;
                                        }
                                    }
                                    usages.add(us);
                                }
                                RealmUsage latestEnded = null;
                                // The user.id filter further limits ended usages to the signed-in
                                // user.
                                List<RealmUsage> allEndedUsages = RealmHelper.getInstance()
                                        .findDistinct(
                                                RealmUsage.class, "machineId", "startTime", 1,
                                                new RealmRepository.RealmFilter<>(
                                                        "user.id", String.class,
                                                        AuthHelper.getAuthId()
                                                ),
                                                new RealmRepository.RealmFilter<>(
                                                        "endTime", Long.class,
                                                        0L,
                                                        RealmRepository.RealmFilter.ComparisonOperator
                                                                .GREATER_THAN
                                                )
                                        );
                                for (RealmUsage ous : allEndedUsages) {
                                    if (!machineidsWithMyUsages.contains(ous.getMachineId())) {
                                        // When another user has this machine open, the user's
                                        // ended usage is listed with endTime set to -1. This value
                                        // sets it apart from open usages (0) and from ordinary
                                        // ended ones (positive).
                                        if (otherUsersMachineIds.contains(ous.getMachineId())) {
                                            ous.setEndTime(-1L);
                                        }
                                        usages.add(ous);
                                    } else {
                                        // Same candidate rule as for user type 1: a later start
                                        // than the newest own open usage is required, and only the
                                        // latest such usage is kept.
                                        for (int a = 0; a < openusages.size(); a++) {
                                            if (openusages.get(a)
                                                    .getMachineId()
                                                    .equals(ous.getMachineId())) {
                                                if (lastOpenUsage == null) {
                                                    continue;
                                                }
                                                if (ous.getStartTime() > lastOpenUsage.getStartTime()) {
                                                    if (latestEnded == null) {
                                                        latestEnded = ous;
                                                    } else {
                                                        if (ous.getStartTime() > latestEnded.getStartTime()) {
                                                            latestEnded = ous;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (latestEnded != null) usages.add(latestEnded);
                            }
                        } else {
                            // All open usages
                            usages = RealmHelper.getInstance().findFiltered(
                                    RealmUsage.class,
                                    new RealmRepository.RealmFilter<>(
                                            "endTime", Long.class, 0L
                                    )
                            );
                        }
                        
                        /** Now, combine them with the machines */
                        if (filtermode == 10) {
                            String myDeviceId = DeviceInfo.getDeviceId();
                            
                            List<String> mids = new ArrayList<>();
                            /**
                             * Sort the usages first, then collect the distinct machine ids
                             */
                            RealmSorter.sortUsagesByStartTime(usages);
                            for (RealmUsage u : usages) {
                                if (!mids.contains(u.getMachineId())) mids.add(u.getMachineId());
                            }
                            String[] array = new String[mids.size()];
                            mids.toArray(array);
                            List<RealmMachine> ms;
                            // Without a search term, every machine with a listed usage is fetched.
                            // With one, the id list is combined with a grouped OR of contains
                            // matches on name, model, brand, machinecode and type. BEGIN_GROUP and
                            // END_GROUP bracket the OR chain so that the id filter applies to all
                            // five alternatives.
                            if (array.length > 0) {
                                if (TextUtils.isEmpty(searchterm)) {
                                    ms = RealmHelper.getInstance().findFiltered(
                                            RealmMachine.class,
                                            new RealmRepository.RealmFilter<>(
                                                    "id", String[].class, array
                                            )
                                    );
                                } else {
                                    ms = RealmHelper.getInstance().findFiltered(
                                            RealmMachine.class,
                                            new RealmRepository.RealmFilter<>(
                                                    "id", String[].class, array
                                            ),
                                            new RealmRepository.RealmFilter<>(
                                                    RealmRepository.RealmFilter.LogicalOperator.BEGIN_GROUP),
                                            new RealmRepository.RealmFilter<>(
                                                    "name",
                                                    String.class, searchterm,
                                                    RealmRepository.RealmFilter.ComparisonOperator
                                                            .CONTAINS
                                            ),
                                            new RealmRepository.RealmFilter<>(
                                                    RealmRepository.RealmFilter.LogicalOperator.OR),
                                            new RealmRepository.RealmFilter<>(
                                                    "model",
                                                    String.class, searchterm,
                                                    RealmRepository.RealmFilter.ComparisonOperator
                                                            .CONTAINS
                                            ),
                                            new RealmRepository.RealmFilter<>(
                                                    RealmRepository.RealmFilter.LogicalOperator.OR),
                                            new RealmRepository.RealmFilter<>(
                                                    "brand",
                                                    String.class, searchterm,
                                                    RealmRepository.RealmFilter.ComparisonOperator
                                                            .CONTAINS
                                            ),
                                            new RealmRepository.RealmFilter<>(
                                                    RealmRepository.RealmFilter.LogicalOperator.OR),
                                            new RealmRepository.RealmFilter<>(
                                                    "machinecode", String.class,
                                                    searchterm,
                                                    RealmRepository.RealmFilter.ComparisonOperator
                                                            .CONTAINS
                                            ),
                                            new RealmRepository.RealmFilter<>(
                                                    RealmRepository.RealmFilter.LogicalOperator.OR),
                                            new RealmRepository.RealmFilter<>(
                                                    "type",
                                                    String.class, searchterm,
                                                    RealmRepository.RealmFilter.ComparisonOperator
                                                            .CONTAINS
                                            ),
                                            new RealmRepository.RealmFilter<>(
                                                    RealmRepository.RealmFilter.LogicalOperator.END_GROUP
                                            )
                                    );
                                }
                            } else {
                                // No usages in mode 10 yields an empty list, not null, unlike the
                                // two report loaders.
                                return results;
                            }
                            
                            /**
                             * Now we are essentially looping through all machines found, and find their
                             * associated usage from the usages we already have, so that we can list
                             * all usages for that machine
                             */
                            for (String mid : mids) {
                                // Each id in mids takes its first matching machine. Ids whose
                                // machine was removed by the search, or is absent, produce no
                                // entry. A matched machine gets every usage in the sorted list
                                // that carries its id, so a machine with both an open and an ended
                                // usage lists both.
                                boolean machineFound = false;
                                for (int i = 0; !machineFound && i < ms.size(); i++) {
                                    RealmMachine m = ms.get(i);
                                    if (m.getId().equals(mid))
                                    {
                                        List<RealmUsage> ofThisMachine = new ArrayList<>();
                                        for (RealmUsage u : usages) {
                                            if (m.getId().equals(u.getMachineId())) {
                                                ofThisMachine.add(u);
    
                                                String localid = myDeviceId.concat("_")
                                                        .concat(u.getUser().getId())
                                                        .concat("_")
                                                        .concat(u.getMachineId());
                                                RealmUsageLocal ul = RealmHelper.getInstance()
                                                        .findFirstFiltered(
                                                                (RealmUsageLocal.class),
                                                                new RealmRepository.RealmFilter<>(
                                                                        "localId",
                                                                        String.class,
                                                                        localid
                                                                )
                                                        );
                                                if (ul != null && ul.getUsageId()
                                                        .equals(u.getId()) &&
                                                        u.getEndTime() == 0L) {
                                                    if (auth.getId().equals(u.getUser().getId())) {
                                                        // current usage is yours and not finished
                                                    }
                                                }
                                            }
                                        }
                                        // Added once per machine id, since mids holds no
                                        // duplicates.
                                        results.add(
                                                new Pair<RealmMachine, List<RealmUsage>>(
                                                        m, ofThisMachine
                                                )
                                        );
                                        machineFound = true;
                                    }
                                }
                            }
                        } else {
                            /** Otherwise find all machines, matching the search term if one is given */
                            List<RealmMachine> allMachines;
                            // With no term, every machine is read. Otherwise any machine whose
                            // name, model, brand, machinecode or type contains the term is
                            // returned, with no restriction by usage.
                            if (TextUtils.isEmpty(searchterm)) {
                                allMachines = RealmHelper.getInstance().getAll(RealmMachine.class);
                            } else {
                                allMachines = RealmHelper.getInstance().findFiltered(
                                        RealmMachine.class,
                                        new RealmRepository.RealmFilter<>(
                                                "name",
                                                String.class, searchterm,
                                                RealmRepository.RealmFilter.ComparisonOperator
                                                        .CONTAINS
                                        ),
                                        new RealmRepository.RealmFilter<>(
                                                RealmRepository.RealmFilter.LogicalOperator.OR),
                                        new RealmRepository.RealmFilter<>(
                                                "model",
                                                String.class, searchterm,
                                                RealmRepository.RealmFilter.ComparisonOperator
                                                        .CONTAINS
                                        ),
                                        new RealmRepository.RealmFilter<>(
                                                RealmRepository.RealmFilter.LogicalOperator.OR),
                                        new RealmRepository.RealmFilter<>(
                                                "brand",
                                                String.class, searchterm,
                                                RealmRepository.RealmFilter.ComparisonOperator
                                                        .CONTAINS
                                        ),
                                        new RealmRepository.RealmFilter<>(
                                                RealmRepository.RealmFilter.LogicalOperator.OR),
                                        new RealmRepository.RealmFilter<>(
                                                "machinecode", String.class,
                                                searchterm,
                                                RealmRepository.RealmFilter.ComparisonOperator
                                                        .CONTAINS
                                        ),
                                        new RealmRepository.RealmFilter<>(
                                                RealmRepository.RealmFilter.LogicalOperator.OR),
                                        new RealmRepository.RealmFilter<>(
                                                "type",
                                                String.class, searchterm,
                                                RealmRepository.RealmFilter.ComparisonOperator
                                                        .CONTAINS
                                        )
                                );
                            }
                            // Modes other than 4 and 5 still compute distances and usages here but
                            // add no machine, so they return an empty list.
                            for (RealmMachine m : allMachines) {
                                // Stores the distance in kilometres from the given location on
                                // each machine. With no location, a machine keeps whatever
                                // distance it already had, and the distance sort uses that value.
                                if (location != null) {
                                    m.setDistance(
                                            LocationUtils.distanceKm(
                                                    new LatLng(
                                                            location.getLatitude(),
                                                            location.getLongitude()
                                                    ), new LatLng(
                                                            m.getLatitude(),
                                                            m.getLongitude()
                                                    )
                                            )
                                    );
                                }
                                
                                // In this branch usages holds only open usages, so ofThisMachine
                                // is the open usages on this machine.
                                List<RealmUsage> ofThisMachine = new ArrayList<>();
                                for (RealmUsage u : usages) {
                                    if (m.getId().equals(u.getMachineId())) {
                                        ofThisMachine.add(u);
                                    }
                                }
                                
                                /** For nearby machines */
                                if (filtermode == 4) {
                                    /** Only add the machine if the usage is empty (empty == is available) */
                                    if (ofThisMachine.size() == 0) {
                                        results.add(
                                                new Pair<RealmMachine, List<RealmUsage>>(
                                                        m, ofThisMachine
                                                )
                                        );
                                    }
                                } else if (filtermode == 5) {
                                    /** Just add the machine as there is no adding based on usage */
                                    results.add(
                                            new Pair<RealmMachine, List<RealmUsage>>(
                                                    m, ofThisMachine
                                            )
                                    );
                                }
                            }
                            
                            /** Sort the results by distance */
                            RealmSorter.sortMachinesByDistance(results);
                        }
                        
                        // Mode 10 results are in usage start-time order; modes 4 and 5 are in
                        // distance order. The list is never null.
                        return results;
                    }
                },
                new ActionRunner.SimpleObserver<List<Pair<RealmMachine, List<RealmUsage>>>>() {
                    @Override
                    public void onNext(List<Pair<RealmMachine, List<RealmUsage>>> machines) {
                        // The filter mode is handed back together with the list.
                        callback.setMachineUsages(filtermode, machines);
                    }
    
                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }
                }
        );
    }
    
    @Override
    public void loadAllPrecheckHistory(int pos, PrecheckHistoryListCallback callback) {
        // showSuccess true keeps successful histories in modes 1 and 2; mode 3 still returns only
        // failures.
        loadPrecheckHistory(pos, callback, true);
    }
    
    @Override
    public void loadFailedPrecheckHistory(final int index, final PrecheckHistoryListCallback callback) {
        // Failed histories only, for every mode.
        loadPrecheckHistory(index, callback, false);
    }
    
    @Override
    public void checkIn(String machineId, CheckinCheckoutCallback callback) {
        // Only delegates to CheckinSyncer's check-in, adding no behaviour.
        super.checkIn(machineId, callback);
    }
    
    @Override
    public void loadSevereDamageReports(int pagePosition, final DamagePairListCallback callback) {
        // pagePosition serves as the damage filter mode (7, 8 or 9), and the severity-above-50
        // condition is added.
        loadDamageReports(pagePosition, callback, true);
    }
    
    /**
     * Uses the same modes 7, 8 and 9 as the severe variant; any other value gives a null list.
     */
    @Override
    public void loadAllDamageReports(int filterMode, DamagePairListCallback callback) {
        // There is no severity condition.
        loadDamageReports(filterMode, callback, false);
    }
}
