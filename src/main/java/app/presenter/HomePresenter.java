/*
 * Runs the home screen. On create it loads the user profile, which sets the admin flag and fills
 * the machine, damage and precheck counters. It also marks the first unread notification read and
 * posts the push token. Machine list fragments register by tag, and registration triggers their
 * first load. Later data sync events, activity results and check-in or check-out successes reload
 * lists and counts through onDataSyncChanged. Fragments are held by weak reference and the view
 * through view.get(), so every callback rechecks that its target still exists.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.LocationUtils;
import com.calbenex.trackuniton.helpers.NotificationHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.PushTokenCallback;
import app.contract.AuthCallbackApi;
import app.contract.DamageStatsCallback;
import app.contract.MachineStatsCallback;
import app.contract.PrecheckStatsCallback;
import app.contract.MachineApi;
import app.contract.MachineCallback;
import app.contract.HomeContract;
import app.contract.HomeView;
import app.contract.MachineListContract;
import app.contract.MachineUsageCallback;
import app.contract.MachineUsageListCallback;
import app.contract.HomeMarker;
import app.contract.UsageListCallback;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.inspection.MainPresenter;
import app.presenter.base.BasePresenter;

import androidx.core.util.Pair;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen presenter
 */
public class HomePresenter extends BasePresenter<HomeView> implements HomeContract, MachineListContract, HomeMarker {
    /**
     * Static, so it lasts across presenter instances for the whole process. After the first
     * recent-machines result it blocks both showAllMachinesTab and connectToOpenUsage.
     */
    private static boolean emptyStateShown;
    /**
     * Maps tag to fragment callback. Weak references let a fragment be collected without
     * unregistering, after which its loads are silently skipped; registering a tag again replaces
     * the earlier entry.
     */
    HashMap<String, WeakReference<MachineUsageListCallback>> fragments = new HashMap<>(2);
    private MachineApi interactor;
    /**
     * Latest known location, passed only to loadAllMachines; it is only ever replaced by a
     * non-null value, so once set it stays set.
     */
    private Location location;
    /**
     * False until loadProfile succeeds, so a sync before then reloads the all-machines list as it
     * would for a non-admin.
     */
    private boolean userIsAdmin;

    public HomePresenter(HomeView view, ServiceHandler serviceHandler) {
        super(view);
        // The MainPresenter interactor performs every load, check-in, check-out and push-token
        // call below.
        interactor = new MainPresenter(this, serviceHandler);
    }

    private void subscribeNotifications() {
        // Opening the notification's machine passes no shared item view, image or name, and the
        // last argument flags whether the event type is text.
        NotificationHelper.markFirstUnreadAsRead(new NotificationHelper.ReadListener() {
            @Override
            public void onRead(RealmNotification notification) {
                if (view != null && view.get() != null) {
                    view.get().openMachineDetail(null, notification.getMachineId(), null, null, notification.getEventType().equals("text"));
                }
            }
        }, true);

        // Push-token results are only logged; neither success nor failure changes anything on
        // screen.
        interactor.postPushToken(new PushTokenCallback() {
            @Override
            public void onPushToken(String instanceId, String token) {
                Log.d(HomePresenter.class.getSimpleName(), "PUSH TOKEN - FirebaseInstanceId registered");
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable error) {
                Log.d(HomePresenter.class.getSimpleName(), String.valueOf(error.getMessage()));
            }
        });
    }

    private void loadAllMachines() {
        // A fresh current location replaces the stored one only if it is non-null and a different
        // object; otherwise the last stored fix is reused, which may still be null.
        Location location = LocationUtils.getCurrentLocation();
        if (HomePresenter.this.location != location && location != null) {
            HomePresenter.this.location = location;
        }

        if (fragments != null && fragments.containsKey("FRAGMENT_ALL_MACHINES")) {
            // The fragment is dereferenced once and captured by the callback, so the result goes
            // to the fragment that asked even if another registers under the tag meanwhile.
            final MachineUsageListCallback fragment = fragments.get("FRAGMENT_ALL_MACHINES").get();
            if (fragment != null) {
                interactor.loadAllMachines(HomePresenter.this.location, new UsageListCallback() {
                    @Override
                    public void onSuccess(List<Pair<RealmMachine, List<RealmUsage>>> usages) {
                        fragment.showAllMachines(usages);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Load errors are only printed; the fragment keeps whatever list it
                        // already showed.
                        error.printStackTrace();
                    }
                });
            }
        }
    }

    private void refreshDamageCounts() {
        // The error handlers of all three count refreshes are empty, so on failure the view keeps
        // its previous counts.
        interactor.loadDamageStats(new DamageStatsCallback() {
            @Override
            public void onCountsLoaded(int openCount, int severeCount) {
                if (view != null && view.get() != null) {
                    view.get().showDamageCounts(openCount, severeCount);
                }
            }

            @Override
            public void onError(Throwable b) {

            }
        });
    }

    private void refreshMachineCounts() {
        interactor.loadMachineStats(new MachineStatsCallback() {
            @Override
            public void onCountsLoaded(int lockedCount, int machineCount) {
                if (view != null && view.get() != null) {
                    view.get().showMachineCounts(lockedCount, machineCount);
                }
            }

            @Override
            public void onError(Throwable b) {

            }
        });
    }

    private void refreshPrecheckCounts() {
        interactor.loadPrecheckStats(new PrecheckStatsCallback() {
            @Override
            public void onCountsLoaded(int totalCount, int failedCount) {
                if (view != null && view.get() != null) {
                    view.get().showPrecheckCounts(totalCount, failedCount);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    private void loadRecentlyUsedMachines() {
        if (fragments != null && fragments.containsKey("FRAGMENT_RECENTLY_USED_MACHINE")) {
            final MachineUsageListCallback fragment = fragments.get("FRAGMENT_RECENTLY_USED_MACHINE").get();
            if (fragment != null) {
                // Besides the usage list, this callback may report an open usage, which is handled
                // in onOpenUsage.
                interactor.loadUsages(new MachineUsageCallback() {
                    @Override
                    public void onSuccess(List<Pair<RealmMachine, List<RealmUsage>>> usages) {
                        fragment.showRecentMachines(usages);
                        // Switches tabs only on the first result, and only if it is empty; the flag is
                        // set after any success.
                        if (!emptyStateShown && (usages == null || usages.size() == 0)
                                && view != null && view.get() != null) {
                            view.get().showAllMachinesTab();
                        }
                        emptyStateShown = true;
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On error the fragment receives null, so showRecentMachines must treat
                        // null as no data; emptyStateShown is left unchanged.
                        fragment.showRecentMachines(null);
                    }

                    @Override
                    public void onOpenUsage(RealmMachine machine, long usageId) {
                        // Connecting to an open usage happens only while emptyStateShown is still
                        // false, that is before any successful recent-machines result in this
                        // process.
                        if (view != null && view.get() != null && !emptyStateShown) {
                            view.get().connectToOpenUsage(machine, usageId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the recent-machines fragment to redraw its list without reloading data; called when a
     * machine image changed.
     */
    private void refreshMachineImage() {
        if (fragments != null && fragments.containsKey("FRAGMENT_RECENTLY_USED_MACHINE")) {
            MachineUsageListCallback fragment = fragments.get("FRAGMENT_RECENTLY_USED_MACHINE").get();
            if (fragment != null) {
                fragment.refreshList();
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
        super.onCreate(activity, savedInstanceState, intent);
        // The last known location seeds the field before any fresh fix arrives; a null result
        // leaves it unset.
        if (LocationUtils.getLastKnownLocation() != null) {
            location = LocationUtils.getLastKnownLocation();
        }
        // The profile load is started first so that its success sets userIsAdmin and fills the
        // counters; notifications and the push token are handled independently of it.
        loadProfile();
        subscribeNotifications();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        AnalyticsLogger.logMetaData("Customers", AuthHelper.getCustomer());

        // Each resume requests a fresh fix asynchronously; it only updates the stored location and
        // does not reload any list.
        LocationUtils.requestLastLocation(CalbenexOnApplication.getInstance(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (HomePresenter.this.location != location && location != null) {
                    HomePresenter.this.location = location;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The logout menu entry only calls the view's onBackPressed; clearing the session happens
        // in logout(). Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.navigation_item_acknowledgement:
                if (this.view != null && this.view.get() != null) {
                    this.view.get().openAcknowledgements();
                }
                AnalyticsLogger.logActionWithPair("Profile", "Acknowledgement Clicked", EventTags.CLICK_EVENT);
                break;
            case R.id.navigation_item_privacy_policy:
                if (this.view != null && this.view.get() != null) {
                    this.view.get().openTermsAndConditions();
                }
                AnalyticsLogger.logActionWithPair("Profile", "Terms and Conditions Clicked", EventTags.CLICK_EVENT);
                break;
            case R.id.logoutItem:
                if (this.view != null && this.view.get() != null) {
                    this.view.get().onBackPressed();
                }
                AnalyticsLogger.logActionWithPair("Profile", "Logout clicked", EventTags.CLICK_EVENT);
                break;
        }
    }

    @Override
    public void registerFragment(String tag, MachineUsageListCallback fragment) {
        // Only the two known tags trigger a load; any other tag is stored, but nothing is fetched
        // for it.
        fragments.put(tag, new WeakReference<>(fragment));
        if (tag.equals("FRAGMENT_ALL_MACHINES")) {
            loadAllMachines();
        } else if (tag.equals("FRAGMENT_RECENTLY_USED_MACHINE")) {
            loadRecentlyUsedMachines();
        }
    }

    @Override
    public void checkOut(String machineId) {
        // The checkout goes through interactor.checkIn and its errors are ignored; the analytics
        // event below is logged as soon as the request starts, before any result.
        interactor.checkIn(machineId, new CheckinCheckoutCallback() {
            @Override
            public void onSuccess(RealmUpstreamCheckinCheckout checkoutCheckin) {
                if (view != null && view.get() != null) {
                    view.get().onMachineCheckedOut();
                }
                // Reuses sync type 2 to reload recent machines, all machines for non-admins, and
                // machine counts.
                onDataSyncChanged(2);
                if (view != null && view.get() != null) {
                    view.get().refreshConnectedState();
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
        AnalyticsLogger.logActionWithPair("Connect Bar", "Machine Checkout Clicked", EventTags.CLICK_EVENT);
    }

    @Override
    public void checkInMachine(final RealmMachine machine) {
        // Check-in goes through interactor.checkOut; only a result whose type is 0 navigates to
        // the machine and reloads, other types do nothing.
        interactor.checkOut(machine.getId(), new CheckinCheckoutCallback() {
            @Override
            public void onSuccess(RealmUpstreamCheckinCheckout checkoutCheckin) {
                if (checkoutCheckin.getType() == 0) {
                    if (view != null && view.get() != null) {
                        view.get().navigateToMachine(machine);
                    }
                    onDataSyncChanged(2);
                    if (view != null && view.get() != null) {
                        view.get().refreshConnectedState();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
        AnalyticsLogger.logActionWithPair("Home", "Machine Checkin Clicked", EventTags.CLICK_EVENT);
    }

    @Override
    public void onMachineListClicked(View itemView, String machineId, String imagePath, String machineName) {
        if (view != null && view.get() != null) {
            view.get().openMachineDetail(itemView, machineId, imagePath, machineName, false);
        }
        AnalyticsLogger.logActionWithPair("Home", "Machines List Machine Clicked", EventTags.CLICK_EVENT);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both extras are checked independently for request code 1111, so one result can reload
        // the recent list and counts and also refresh images.
        if (requestCode == 1111 && data != null && data.hasExtra("MACHINE_CHECKIN_CHANGED")) {
            loadRecentlyUsedMachines();
            refreshMachineCounts();
        }
        if (requestCode == 1111 && data != null && data.hasExtra("MACHINE_IMAGE_PATH_CHANGED")) {
            refreshMachineImage();
        }
    }

    @Override
    public void onDataSyncChanged(int syncType) {
        // Types 1 and 2 reload lists and machine counts, 3 reloads damage counts, 4 reloads
        // precheck counts; other values do nothing.
        if (syncType == 1 || syncType == 2) {
            loadRecentlyUsedMachines();
            // Admins skip the all-machines reload.
            if (!userIsAdmin) {
                loadAllMachines();
            }
            refreshMachineCounts();
        } else if (syncType == 3) {
            refreshDamageCounts();
        } else if (syncType == 4) {
            refreshPrecheckCounts();
        }
    }

    @Override
    public void onListTabClicked(int selected) {
        if (view != null && view.get() != null) {
            // The stat list opens for any value, but only 1 to 5 also log an analytics event; for
            // example 3 logs the all-damages click and 0 logs nothing.
            view.get().openStatList(selected);
        }
        switch (selected) {
            case 5:
                AnalyticsLogger.logActionWithPair("Home", "Machines List Clicked", EventTags.CLICK_EVENT);
                break;
            case 1:
                AnalyticsLogger.logActionWithPair("Home", "Precheck List All Clicked", EventTags.CLICK_EVENT);
                break;
            case 2:
                AnalyticsLogger.logActionWithPair("Home", "Precheck List Critical Clicked", EventTags.CLICK_EVENT);
                break;
            case 3:
                AnalyticsLogger.logActionWithPair("Home", "Damages List All Clicked", EventTags.CLICK_EVENT);
                break;
            case 4:
                AnalyticsLogger.logActionWithPair("Home", "Damages List Critical Clicked", EventTags.CLICK_EVENT);
                break;
        }
    }

    @Override
    public void onCheckinToolbarClicked() {
        if (view != null && view.get() != null) {
            view.get().showCheckInDialog();
        }
        AnalyticsLogger.logActionWithPair("Home", "Checkin Toolbar Clicked", EventTags.CLICK_EVENT);
    }

    @Override
    public void loadMachine(String machineId) {
        interactor.loadMachine(machineId, new MachineCallback() {
            @Override
            public void onSuccess(RealmMachine machine) {
                if (view != null && view.get() != null) {
                    // On failure the dialog gets null, so showCheckInDialogMachine must handle a
                    // missing machine.
                    view.get().showCheckInDialogMachine(machine);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null && view.get() != null) {
                    view.get().showCheckInDialogMachine(null);
                }
            }
        });
    }

    public void loadProfile() {
        interactor.loadAuth(new AuthCallbackApi() {
            @Override
            public void onSuccess(RealmAuth auth) {
                if (view != null && view.get() != null) {
                    // The view shows the profile before the admin flag, user type 1, is stored;
                    // the three counters refresh only after that. If the profile load fails, none
                    // of the counters are loaded here.
                    view.get().showAuth(auth);
                }
                userIsAdmin = auth.getUser_type() == 1;
                refreshMachineCounts();
                refreshDamageCounts();
                refreshPrecheckCounts();
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void logout() {
        // finishLogout runs on both success and error, so the session is cleared and login opened
        // even when unregistering the push token fails.
        interactor.unregisterPushToken(new PushTokenCallback() {
            @Override
            public void onPushToken(String instanceId, String token) {

            }

            @Override
            public void onSuccess() {
                finishLogout();
            }

            @Override
            public void onError(Throwable error) {
                finishLogout();
            }

            void finishLogout() {
                CalbenexOnApplication.getInstance().clearSession();
                if (view != null && view.get() != null) {
                    view.get().openLogin();
                }
            }
        });
    }

    @Override
    public void onRecentMachineClicked(View itemView, String machineId, String imagePath, String machineName) {
        if (view != null && view.get() != null) {
            view.get().openMachineDetail(itemView, machineId, imagePath, machineName, false);
        }
        AnalyticsLogger.logActionWithPair("Home", "Recent Used Machine Clicked", EventTags.CLICK_EVENT);
    }
}
