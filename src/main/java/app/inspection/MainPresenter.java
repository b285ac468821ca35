/*
 * Serves the home screen's data requests from the local Realm store and passes results to a
 * callback for each request. Most loaders run their query in ActionRunner.callAction and forward
 * onNext and onError. loadUsages builds its own RxJava chain: it picks which usages to show by
 * user type, groups them by machine and signals the signed-in user's open usage. Check-in and
 * check-out go to CheckinSyncer, and the push-token methods fetch the Firebase instance id before
 * calling PushNotificationClient. MainPresenter declares no fields, so each call works from fresh
 * repository reads.
 */
package app.inspection;

import android.location.Location;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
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
import com.calbenex.trackuniton.services.PushNotificationClient;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.PushTokenCallback;
import app.contract.AuthCallbackApi;
import app.contract.HomeMarker;
import app.contract.DamageStatsCallback;
import app.contract.MachineStatsCallback;
import app.contract.PrecheckStatsCallback;
import app.contract.MachineApi;
import app.contract.MachineCallback;
import app.contract.MachineUsageCallback;
import app.contract.UsageListCallback;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.util.DeviceInfo;
import app.machine.presenter.base.CheckinSyncer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The view and service handler go to CheckinSyncer, which also does the check-in and check-out
 * work.
 */
public class MainPresenter extends CheckinSyncer<HomeMarker> implements MachineApi {

    public MainPresenter(HomeMarker view, ServiceHandler serviceHandler) {
        super(view, serviceHandler);
    }

    /**
     * Counts damage reports whose state is not 2 as open, and counts those with severity above 50
     * as severe.
     */
    @Override
    public void loadDamageStats(final DamageStatsCallback callback) {

        ActionRunner.callAction(
                "doLoadDamageStats",
                () -> {
                    int open = (int)RealmHelper.getRepository().countFiltered(
                            RealmDamageReport.class,
                            new RealmRepository.RealmFilter<>(
                                    "state",
                                    Integer.class,
                                    2,
                                    RealmRepository.RealmFilter.ComparisonOperator.NOT_EQUALS));
                    // The state filter is passed again so that reports in state 2 stay out of the
                    // severe count. For example, reports (state 0, severity 60), (state 2,
                    // severity 90) and (state 1, severity 30) give open 2 and severe 1.
                    int severe = (int)RealmHelper.getRepository().countFiltered(
                            RealmDamageReport.class,
                            new RealmRepository.RealmFilter<>(
                                    "severity",
                                    Integer.class,
                                    50,
                                    RealmRepository.RealmFilter.ComparisonOperator.GREATER_THAN),
                            new RealmRepository.RealmFilter<>(
                                    "state",
                                    Integer.class,
                                    2,
                                    RealmRepository.RealmFilter.ComparisonOperator.NOT_EQUALS)
                    );
                    // The order is open first, severe second, which is the order passed to
                    // callback.onCountsLoaded.
                    return new Integer[]{open, severe};
                },
                new ActionRunner.SimpleObserver<Integer[]>() {
                    @Override
                    public void onNext(Integer[] result) {
                        callback.onCountsLoaded(result[0], result[1]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                }
        );
    }

    /**
     * Unlike the other loaders, this runs synchronously on the caller's thread. A missing auth
     * record becomes an exception passed to onError, so onSuccess never gets null.
     */
    @Override
    public void loadAuth(final AuthCallbackApi callback) {
        RealmAuth auth = RealmHelper.getRepository().getFirst(RealmAuth.class);
        if (auth != null) {
            callback.onSuccess(auth);
        } else {
            callback.onError(new Exception("Couldn't load user"));
        }
    }

    /**
     * The auth record is read once on the calling thread and captured by both map steps. Without
     * it the method reports an error and never builds the chain.
     */
    @Override
    public void loadUsages(final MachineUsageCallback callback) {
        final RealmAuth auth = RealmHelper.getRepository().getFirst(RealmAuth.class);
        if (auth == null) {
            callback.onError(new Exception("User not present at this time"));
            return;
        }
        // The value emitted by just is not used. The first map reads auth.getUser_type() again.
        Observable
            .just(auth.getUser_type())
            .map(integer -> {
                RealmUsage latestNotEnded = null;
                List<RealmUsage> usages = new ArrayList<>();
                // User type 1 keeps every open usage (endTime 0), whoever holds it, and records
                // its machine id. latestNotEnded becomes the open usage with the largest
                // startTime.
                if (auth.getUser_type() == 1) {
                    List<String> usersMachineIds = new ArrayList<>();
                    List<RealmUsage> entireUserUsages = RealmHelper.getRepository().findFiltered(
                        RealmUsage.class,
                        new RealmRepository.RealmFilter<>("endTime", Long.class, 0L)
                    );
                    for (RealmUsage usage : entireUserUsages) {
                        if (!usersMachineIds.contains(usage.getMachineId())) {
                            usersMachineIds.add(usage.getMachineId());
                        }
                        if (latestNotEnded == null || usage.getStartTime() > latestNotEnded.getStartTime()) {
                            latestNotEnded = usage;
                        }
                        usages.add(usage);
                    }

                    RealmUsage latestEnded = null;
                    // Ended usages (endTime above 0) are requested distinct on machineId. For user
                    // type 1 they are not limited to any one user.
                    List<RealmUsage> allEndedUsages = RealmHelper.getRepository().findDistinct(
                        RealmUsage.class,
                        "machineId",
                        "startTime",
                        1,
                        new RealmRepository.RealmFilter<>(
                            "endTime",
                            Long.class,
                            0L,
                            RealmRepository.RealmFilter.ComparisonOperator.GREATER_THAN
                        )
                    );

                    // An ended usage on a machine with no open usage is listed at once. On a
                    // machine that has an open usage it is only a candidate, and only if it
                    // started after the newest open usage overall; after the loop just the
                    // latest-starting candidate is added. For example, with open usages started at
                    // 100 and 200 and ended ones on those machines started at 150 and 250, only
                    // the one at 250 is added.
                    for (RealmUsage endedUsage : allEndedUsages) {
                        if (!usersMachineIds.contains(endedUsage.getMachineId())) {
                            usages.add(endedUsage);
                            continue;
                        }
                        // The check runs once for each open usage on the same machine. Repeating
                        // it changes nothing, because the comparison is the same each time.
                        for (int i = 0; i < entireUserUsages.size(); ++i) {
                            if (entireUserUsages.get(i).getMachineId().equals(endedUsage.getMachineId())) {
                                if (latestNotEnded != null) {
                                    if (endedUsage.getStartTime() > latestNotEnded.getStartTime()) {
                                        if (latestEnded == null || endedUsage.getStartTime() > latestEnded.getStartTime()) {
                                            latestEnded = endedUsage;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (latestEnded != null) {
                        usages.add(latestEnded);
                    }
                } else if (auth.getUser_type() == 0) {
                    // User type 0 splits open usages by owner. The signed-in user's own usages are
                    // kept and tracked as for type 1, while machines held open by other users are
                    // only remembered in otherUsersMachineIds; those usages are not listed.
                    String userId = AuthHelper.getAuthId();
                    List<String> usersMachineIds = new ArrayList<>();
                    List<String> otherUsersMachineIds = new ArrayList<>();

                    List<RealmUsage> entireUserUsages = RealmHelper.getRepository().findFiltered(
                        RealmUsage.class,
                        new RealmRepository.RealmFilter<>("endTime", Long.class, 0L)
                    );
                    for (RealmUsage usage : entireUserUsages) {
                        if (usage.getUser().getId().equals(userId)) {
                            if (!usersMachineIds.contains(usage.getMachineId())) {
                                usersMachineIds.add(usage.getMachineId());
                            }
                            if (latestNotEnded == null || usage.getStartTime() > latestNotEnded.getStartTime()) {
                                latestNotEnded = usage;
                            }
                            usages.add(usage);
                        } else if (!otherUsersMachineIds.contains(usage.getMachineId())) {
                            otherUsersMachineIds.add(usage.getMachineId());
                        }
                    }

                    RealmUsage latestEnded = null;
                    // Here ended usages are limited to the signed-in user's own, matched by
                    // user.id against the auth id.
                    List<RealmUsage> allEndedUsages = RealmHelper.getRepository().findDistinct(
                            RealmUsage.class,
                            "machineId",
                            "startTime",
                            1,
                            new RealmRepository.RealmFilter<>("user.id", String.class, AuthHelper.getAuthId()),
                            new RealmRepository.RealmFilter<>(
                                    "endTime",
                                    Long.class,
                                    0L,
                                    RealmRepository.RealmFilter.ComparisonOperator.GREATER_THAN
                            )
                    );

                    for (RealmUsage endedUsage : allEndedUsages) {
                        if (!usersMachineIds.contains(endedUsage.getMachineId())) {
                            // An end time of -1 sets this usage apart, in the returned list, from
                            // open usages (0) and normally ended ones (above 0).
                            if (otherUsersMachineIds.contains(endedUsage.getMachineId())) {
                                // Another user has an open usage on this machine
                                endedUsage.setEndTime(-1L);
                            }
                            usages.add(endedUsage);
                            continue;
                        }
                        // The same latestEnded selection as for user type 1.
                        for (int i = 0; i < entireUserUsages.size(); ++i) {
                            if (entireUserUsages.get(i).getMachineId().equals(endedUsage.getMachineId())) {
                                if (latestNotEnded != null) {
                                    if (endedUsage.getStartTime() > latestNotEnded.getStartTime()) {
                                        if (latestEnded == null || endedUsage.getStartTime() > latestEnded.getStartTime()) {
                                            latestEnded = endedUsage;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (latestEnded != null) {
                        usages.add(latestEnded);
                    }
                }

                // Any user type other than 0 or 1 returns an empty list, which the next step turns
                // into an empty result.
                return usages;
            })
            .map(usages -> {
                // Groups the chosen usages by machine. After sorting by start time, machine ids
                // are collected in first-seen order, the machines are fetched in one query, and
                // each machine is paired with its usages in that order.
                List<Pair<RealmMachine, List<RealmUsage>>> results = new ArrayList<>();

                if (usages != null) {
                    String deviceId = DeviceInfo.getDeviceId();
                    List<String> machineIds = new ArrayList<>();
                    RealmSorter.sortUsagesByStartTime(usages);
                    List<RealmMachine> machines;

                    for (RealmUsage usage : usages) {
                        if (!machineIds.contains(usage.getMachineId())) {
                            machineIds.add(usage.getMachineId());
                        }
                    }

                    String[] ids = new String[machineIds.size()];
                    machineIds.toArray(ids);

                    // With no usages no query runs and results stays empty, so onSuccess receives
                    // an empty list.
                    if (ids.length > 0) {
                        machines = RealmHelper.getRepository().findFiltered(
                                RealmMachine.class, new RealmRepository.RealmFilter<>(
                                        "id",
                                        String[].class,
                                        ids
                                )
                        );

                        RealmMachine machineOneAndOnly = null;
                        RealmUsage usageOneAndOnly = null;
                        for (String machineId : machineIds) {
                            boolean machineLoaded = false;
                            // machineLoaded stops the scan once a machine matches, so each id
                            // gives at most one pair. An id with no stored machine gives none, and
                            // its usages are dropped.
                            for (int i = 0; !machineLoaded && i < machines.size(); ++i) {
                                RealmMachine machine = machines.get(i);
                                if (machine.getId().equals(machineId)) {
                                    List<RealmUsage> mappedMachineUsages = new ArrayList<>();
                                    for (RealmUsage usage : usages) {
                                        if (machine.getId().equals(usage.getMachineId())) {
                                            mappedMachineUsages.add(usage);
                                            // The local key is deviceId_userId_machineId. For
                                            // example, device d1, user u7 and machine m3 give
                                            // d1_u7_m3.
                                            String idLocal = deviceId.concat("_").concat(usage.getUser().getId()).concat("_").concat(usage.getMachineId());
                                            RealmUsageLocal local = RealmHelper.getRepository().findFirstFiltered(RealmUsageLocal.class, new RealmRepository.RealmFilter<>("localId", String.class, idLocal));
                                            // A usage is picked only if the RealmUsageLocal under
                                            // that key points at it, it is still open (endTime 0)
                                            // and it belongs to the stored auth record. If several
                                            // qualify, the last one visited wins.
                                            if (local != null && local.getUsageId().equals(usage.getId()) && usage.getEndTime() == 0 && auth.getId().equals(usage.getUser().getId())) {
                                                machineOneAndOnly = machine;
                                                usageOneAndOnly = usage;
                                            }
                                        }
                                    }

                                    results.add(new Pair<>(machine, mappedMachineUsages));

                                    machineLoaded = true;
                                }
                            }
                        }

                        if (machineOneAndOnly != null) {
                            // Posted to the main thread from inside map, so it runs there, ahead
                            // of onSuccess.
                            final RealmMachine openMachine = machineOneAndOnly;
                            final long openStart = usageOneAndOnly.getStartTime();
                            AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onOpenUsage(openMachine, openStart));
                        }
                    }
                }

                return results;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<Pair<RealmMachine, List<RealmUsage>>>>() {
                @Override
                public void onSubscribe(final Disposable d) {}

                @Override
                public void onNext(final List<Pair<RealmMachine, List<RealmUsage>>> pairs) {
                    callback.onSuccess(pairs);
                }

                @Override
                public void onError(final Throwable e) {
                    callback.onError(e);
                }

                @Override
                public void onComplete() {}
            });
    }

    /**
     * Check-in and check-out both pass straight to CheckinSyncer, which does the work and reports
     * through the callback.
     */
    @Override
    public void checkIn(final String machineId, final CheckinCheckoutCallback callback) {
        super.checkIn(machineId, callback);
    }

    @Override
    public void checkOut(final String machineId, final CheckinCheckoutCallback callback) {
        super.checkOut(machineId, callback);
    }

    /**
     * Finds machines whose machinecode matches, sorted by name with 0 as findSorted's order
     * argument, and returns the first.
     */
    @Override
    public void loadMachine(final String machinecode, final MachineCallback callback) {
        ActionRunner.callAction(
                "doLoadMachine",
                () -> {
                    List<RealmMachine> results = RealmHelper.getRepository().findSorted(
                        RealmMachine.class,
                        "name",
                        0,
                        new RealmRepository.RealmFilter<>(
                            "machinecode",
                            String.class,
                            machinecode)
                    );

                    // A null or empty query result gives null rather than an exception.
                    if (results != null && results.size() > 0) {
                        return results.get(0);
                    } else {
                        return null;
                    }
                },
                new ActionRunner.SimpleObserver<RealmMachine>() {
                    @Override
                    public void onNext(RealmMachine result) {
                        callback.onSuccess(result);
                    }

                    // Any error, whatever its cause, is replaced by a not-found exception that
                    // names the code, so the original cause does not reach the callback.
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(new Exception("Machine not found using code:" + machinecode));
                    }
                }
        );
    }

    /**
     * Counts today's precheck runs and how many failed. For example, 5 entries of which 2 are not
     * successful give total 5 and failed 2.
     */
    @Override
    public void loadPrecheckStats(final PrecheckStatsCallback callback) {

        ActionRunner.callAction(
                "doLoadPrecheckStats",
                () -> {
                    long startOfDate = DateUtils.startOfToday();
                    // The comparison is strictly greater, so an entry created exactly at the start
                    // of today is left out.
                    List<RealmPrecheckHistory> items = RealmHelper.getRepository().findFiltered(
                        RealmPrecheckHistory.class,
                        new RealmRepository.RealmFilter<>(
                            "created",
                            Long.class,
                            startOfDate,
                            RealmRepository.RealmFilter.ComparisonOperator.GREATER_THAN
                        )
                    );
                    int total = 0;
                    int failed = 0;
                    if (items != null) {
                        total = items.size();
                        for (RealmPrecheckHistory item: items) {
                            if (!item.isSuccess()) {
                                failed++;
                            }
                        }
                    }
                    // The order is total then failed, which is the order passed to onCountsLoaded.
                    return new Integer[]{total, failed};
                },
                new ActionRunner.SimpleObserver<Integer[]>() {
                    @Override
                    public void onNext(Integer[] result) {
                        callback.onCountsLoaded(result[0], result[1]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                }
        );
    }

    /**
     * Pairs every stored machine with its open usages (endTime 0). When a location is given it
     * first sets each machine's distance in kilometres from it, then sorts the pairs by distance.
     */
    @Override
    public void loadAllMachines(final Location location, final UsageListCallback callback) {

        ActionRunner.callAction(
                "doLoadAllMachines",
                () -> {
                    List<Pair<RealmMachine, List<RealmUsage>>> pairs = new ArrayList<>();
                    List<RealmUsage> usages = RealmHelper.getRepository().findFiltered(
                        RealmUsage.class,
                        new RealmRepository.RealmFilter<>(
                            "endTime",
                            Long.class,
                            0L
                        )
                    );

                    List<RealmMachine> machines = RealmHelper.getRepository().getAll(RealmMachine.class);
                    for (RealmMachine machine : machines) {
                        List<RealmUsage> mappedUsages = new ArrayList<>();
                        // With a null location, distances are not set here, so the sort uses
                        // whatever values the machines already hold.
                        if (location != null) {
                            machine.setDistance(
                                    LocationUtils.distanceKm(
                                        new LatLng(location.getLatitude(), location.getLongitude()),
                                        new LatLng(machine.getLatitude(), machine.getLongitude())
                                    )
                            );
                        }
                        // Each machine scans the whole list of open usages, so the work grows with
                        // machines times open usages. A machine with none is still listed, with an
                        // empty list.
                        for (RealmUsage usage : usages) {
                            if (machine.getId().equals(usage.getMachineId())) {
                                mappedUsages.add(usage);
                            }
                        }
                        pairs.add(new Pair<>(machine, mappedUsages));
                    }

                    RealmSorter.sortMachinesByDistance(pairs);
                    return pairs;
                },
                new ActionRunner.SimpleObserver<List<Pair<RealmMachine, List<RealmUsage>>>>() {
                    @Override
                    public void onNext(List<Pair<RealmMachine, List<RealmUsage>>> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                }
        );
    }

    @Override
    public void postPushToken(final PushTokenCallback callback) {
        // A failed instance id lookup goes to the callback's onError.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(
                instanceIdResult -> {
                    // Registers the instance id and token with the push service.
                    // PushNotificationCallback keeps the lookup result so that both values can be
                    // reported on success.
                    PushNotificationClient.getInstance()
                            .postPushNotification(
                                    instanceIdResult.getId(),
                                    instanceIdResult.getToken(),
                                    new PushNotificationCallback(callback, instanceIdResult)
                            );
                }
        ).addOnFailureListener(callback::onError);
    }

    @Override
    public void unregisterPushToken(final PushTokenCallback callback) {
        // As with posting, a failed instance id lookup goes to the callback's onError.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(
                instanceIdResult -> PushNotificationClient.getInstance()
                        .unregisterPushToken(
                                instanceIdResult.getId(),
                                instanceIdResult.getToken(),
                                new UnregisterPushCallback(callback)
                        )
        ).addOnFailureListener(callback::onError);
    }

    /**
     * Counts all stored machines, and counts as locked the distinct machine ids among usages that
     * have started (startTime above 0) and are still open (endTime 0).
     */
    @Override
    public void loadMachineStats(final MachineStatsCallback callback) {

        ActionRunner.callAction(
                "doLoadMachineStats",
                () -> {
                    int total = (int)RealmHelper.getRepository().count(RealmMachine.class);
                    // For example, two open usages on m1 and one on m2 give locked 2, however many
                    // machines are stored.
                    int locked = (int)RealmHelper.getRepository().countDistinct(
                            RealmUsage.class,
                            "machineId",
                            new RealmRepository.RealmFilter<>(
                                    "startTime",
                                    Long.class,
                                    0L,
                                    RealmRepository.RealmFilter.ComparisonOperator.GREATER_THAN),
                            new RealmRepository.RealmFilter<>(
                                    "endTime",
                                    Long.class,
                                    0L,
                                    RealmRepository.RealmFilter.ComparisonOperator.EQUALS));
                    // Locked comes first and total second, the reverse of the total-first order in
                    // loadPrecheckStats.
                    return new Integer[]{locked, total};
                },
                new ActionRunner.SimpleObserver<Integer[]>() {
                    @Override
                    public void onNext(Integer[] result) {
                        callback.onCountsLoaded(result[0], result[1]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                }
        );
    }
}
