/*
 * Runs a repeating background sync that uploads local records and downloads server data on a
 * timer. A single Handler-posted runnable fires every five seconds. While calls are still in
 * flight it only reschedules itself; otherwise startSyncChain sends each job whose last request
 * time in the calls map is more than thirty seconds old, then reschedules. Each request method
 * stamps its key and increments ongoingCalls, and its listener decrements the counter when the
 * call ends, clearing the stamp to zero on error so the next run retries that job. The loop goes
 * on until the runnable finds the application cannot sync or is inactive, and then stopSyncChain
 * cancels the pending post.
 */
package com.calbenex.trackuniton.services;

import android.os.Handler;
import android.util.SparseArray;

import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.LocalBroadcaster;

import util.log.Logger;

import java.util.Date;

public class SyncService {

    private static final String TAG = "SyncService";
    /**
     * Minimum gap between two requests for the same key: 30000 ms, that is 30 seconds.
     */
    private static final int INTERVAL_TIME = 30000;
    /**
     * Delay in ms before each tick of syncRunnable, used both after a started run and while calls
     * are still open.
     */
    private static final int WAIT_TIME = 5000;
    private static final int FREQUENT_INTERVAL_TIME = 10000;

    /**
     * Each key indexes the calls map, and for download jobs it is also the value passed to the
     * sync-update broadcast.
     */
    private static final int KEY_MACHINES = 1;
    private static final int KEY_MACHINE_LOGS = 2;
    private static final int KEY_MACHINE_DAMAGE_REPORTS = 3;
    private static final int KEY_PRECHECK_TEMPLATES = 4;
    private static final int KEY_PRECHECK_HISTORIES = 11;
    private static final int KEY_UPLOAD_MACHINE_IMAGES = 9;
    private static final int KEY_UPLOAD_DAMAGE_REPORTS = 5;
    private static final int KEY_UPLOAD_DAMAGE_REPORT_IMAGES = 6;
    private static final int KEY_UPLOAD_PRECHECKS = 7;
    private static final int KEY_UPLOAD_CHECKINS_CHECKOUTS = 8;
    private static final int KEY_UPLOAD_DAMAGE_REPORT_UPDATES = 10;

    private static SyncService instance;

    /**
     * Lazily creates the instance without locking; the Handler field is then bound to the Looper
     * of the thread making the first call, so every tick of syncRunnable runs on that thread.
     */
    public static SyncService getInstance() {
        if (instance == null) instance = new SyncService();
        return instance;
    }

    /**
     * Captured once at class load, and every key is seeded with it, so nothing is sent until
     * thirty seconds later: loaded at t=0, a run at t=20000 skips all jobs and one at t=35000
     * sends them.
     */
    private static long initDate = new Date().getTime();
    // Time of the last request per sync key; 0 forces a retry on the next run
    private static final SparseArray<Long> calls = new SparseArray<Long>() {{
        // Every key read in startSyncChain must be seeded here, because get on a missing key
        // returns null and unboxing that to long would throw.
        put(KEY_MACHINES, initDate);
        put(KEY_MACHINE_LOGS, initDate);
        put(KEY_MACHINE_DAMAGE_REPORTS, initDate);
        put(KEY_PRECHECK_TEMPLATES, initDate);
        put(KEY_UPLOAD_DAMAGE_REPORTS, initDate);
        put(KEY_UPLOAD_DAMAGE_REPORT_IMAGES, initDate);
        put(KEY_UPLOAD_PRECHECKS, initDate);
        put(KEY_UPLOAD_CHECKINS_CHECKOUTS, initDate);
        put(KEY_UPLOAD_MACHINE_IMAGES, initDate);
        put(KEY_UPLOAD_DAMAGE_REPORT_UPDATES, initDate);
        put(KEY_PRECHECK_HISTORIES, initDate);
    }};

    /**
     * Only one post of syncRunnable is kept queued, because waitAndUpdate removes any pending one
     * before posting.
     */
    private final Handler handler = new Handler();
    /**
     * Count of requests started but not yet finished; any value above zero makes syncRunnable wait
     * another cycle instead of starting new requests.
     */
    private int ongoingCalls = 0;

    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("ongoingCalls: " + ongoingCalls);

            // Both conditions are checked on every tick, so losing either one ends the loop at the
            // next tick rather than at once.
            if (CalbenexOnApplication.getInstance().canSync() && CalbenexOnApplication.isActive()) {
                // Waiting here keeps a new round of requests from piling onto unfinished ones;
                // with two calls open, for example, it checks again after 5000 ms.
                if (ongoingCalls > 0) {
                    waitAndUpdate();
                } else {
                    startSyncChain();
                }
            } else {
                stopSyncChain();
            }
        }
    };

    private SyncService() {}

    // ----------------------------------------------------------------
    //   P R I V A T E   M E T H O D S
    // ----------------------------------------------------------------

    private synchronized void updateMachineDamageReports() {
        Logger.debug("Updating damage reports!");
        // Stamping before the request starts means a run within the next thirty seconds sends no
        // duplicate, even while this one is still in flight.
        calls.put(KEY_MACHINE_DAMAGE_REPORTS, new Date().getTime());
        ongoingCalls++;
        // Only onSuccess, onError and onDataUnchanged decrement the counter; onAmountFetched only
        // logs, so its calls never change the count.
        CalbenexOnApplication.getInstance().getServiceHandler().loadDamageReports(new ServiceHandler.OnDamageReportsResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
                Logger.debug("Saved damage reports!");
                // Listeners learn by key which data set changed; an unchanged result sends no
                // broadcast.
                LocalBroadcaster.broadcastSyncUpdate(KEY_MACHINE_DAMAGE_REPORTS);
            }

            @Override
            public void onAmountFetched(int amount) {
                Logger.debug("Fetched " + amount + " damage reports!");
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                // Zero makes the interval check pass on the next run, since 0 + 30000 is below any
                // current time.
                calls.put(KEY_MACHINE_DAMAGE_REPORTS, 0L);
                if (throwable != null && throwable.getMessage() != null) {
                    Logger.error(TAG, throwable.getMessage());
                }
            }

            @Override
            public void onDataUnchanged() {
                // The stamp is kept, so an unchanged result waits the full thirty seconds before
                // the next fetch.
                ongoingCalls--;
                Logger.debug("Unchanged damage reports!");
            }
        });
    }

    private synchronized void updateMachineLogs() {
        Logger.debug("Updating machine logs!");
        // Same stamp, count and listener pattern as the damage report fetch, keyed by
        // KEY_MACHINE_LOGS.
        calls.put(KEY_MACHINE_LOGS, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().loadMachineLogs(new ServiceHandler.OnMachineLogsResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
                Logger.debug("Saved machine logs!");
                LocalBroadcaster.broadcastSyncUpdate(KEY_MACHINE_LOGS);
            }

            @Override
            public void onAmountFetched(int amount) {
                Logger.debug("Fetched " + amount + " machine logs!");
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                calls.put(KEY_MACHINE_LOGS, 0L);
                if (throwable != null && throwable.getMessage() != null) {
                    Logger.error(TAG, throwable.getMessage());
                }
            }

            @Override
            public void onDataUnchanged() {
                ongoingCalls--;
                Logger.debug("Unchanged machine logs!");
            }
        });
    }

    private synchronized void updateMachines() {
        Logger.debug("Updating machines!");
        // Same pattern again, keyed by KEY_MACHINES; success broadcasts 1.
        calls.put(KEY_MACHINES, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().loadMachines(new ServiceHandler.OnMachinesResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
                Logger.debug("Saved machines!");
                LocalBroadcaster.broadcastSyncUpdate(KEY_MACHINES);
            }

            @Override
            public void onAmountFetched(int amount) {
                Logger.debug("Fetched " + amount + " machines!");
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                calls.put(KEY_MACHINES, 0L);
                if (throwable != null && throwable.getMessage() != null) {
                    Logger.error(TAG, throwable.getMessage());
                }
            }

            @Override
            public void onDataUnchanged() {
                ongoingCalls--;
                Logger.debug("Unchanged machines!");
            }
        });
    }

    private synchronized void updatePrecheckHistory() {
        Logger.debug("Updating precheck history!");
        // The stamp and the error reset use KEY_PRECHECK_HISTORIES (11).
        calls.put(KEY_PRECHECK_HISTORIES, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().loadPrecheckHistory(new ServiceHandler.OnPrecheckHistoryResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
                Logger.debug("Saved precheck history!");
                // Listeners receive KEY_PRECHECK_TEMPLATES (4) for this data set, not the history
                // key used for the stamp.
                LocalBroadcaster.broadcastSyncUpdate(KEY_PRECHECK_TEMPLATES);
            }

            @Override
            public void onAmountFetched(int amount) {
                Logger.debug("Fetched " + amount + "  precheck history!");
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                calls.put(KEY_PRECHECK_HISTORIES, 0L);
                if (throwable != null && throwable.getMessage() != null) {
                    Logger.error(TAG, throwable.getMessage());
                }
            }

            @Override
            public void onDataUnchanged() {
                ongoingCalls--;
                Logger.debug("Unchanged precheck history!");
            }
        });
    }

    private synchronized void updatePrecheckTemplates() {
        Logger.debug("Updating precheck templates!");
        calls.put(KEY_PRECHECK_TEMPLATES, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().loadPrecheckTemplates(new ServiceHandler.OnPrecheckTemplateResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
                Logger.debug("Saved precheck templates!");
                // The broadcast value is computed as 4 + 1 = 5 instead of being taken from a named
                // key.
                LocalBroadcaster.broadcastSyncUpdate(KEY_PRECHECK_TEMPLATES + 1);
            }

            @Override
            public void onAmountFetched(int amount) {
                Logger.debug("Fetched " + amount + " precheck templates!");
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                calls.put(KEY_PRECHECK_TEMPLATES, 0L);
                if (throwable != null && throwable.getMessage() != null) {
                    Logger.error(TAG, throwable.getMessage());
                }
            }

            @Override
            public void onDataUnchanged() {
                ongoingCalls--;
                Logger.debug("Unchanged precheck templates!");
            }
        });
    }

    /**
     * Removing first leaves at most one pending post, so a call to startSyncChain from outside
     * while a tick is queued resets the five-second delay instead of starting a second loop.
     */
    private synchronized void waitAndUpdate() {
        handler.removeCallbacks(syncRunnable);
        handler.postDelayed(syncRunnable, WAIT_TIME);
    }

    // ----------------------------------------------------------------
    //   P U B L I C   M E T H O D S
    // ----------------------------------------------------------------

    public synchronized void startSyncChain() {

        // ongoingCalls must not go into negative numbers
        if (ongoingCalls < 0) ongoingCalls = 0;

        long currentDate;
        // Without a connection or a token no request is sent, but the chain still reschedules
        // below, so it resumes by itself once both are available.
        if (ConnectivityReceiver.isConnected() && AuthHelper.getToken() != null) {

            Logger.debug("Sync Started!: " + ongoingCalls);
            currentDate = new Date().getTime();
            // Uploads are started before downloads in this order, but every call is asynchronous,
            // so only the start order is fixed, not the order they finish. A job stamped at 100000
            // is skipped by a run at 125000 (130000 < 125000 is false) and sent by one at 135000.
            if (calls.get(KEY_UPLOAD_DAMAGE_REPORTS) + INTERVAL_TIME < currentDate)
                uploadDamageReports();
            if (calls.get(KEY_UPLOAD_DAMAGE_REPORT_IMAGES) + INTERVAL_TIME < currentDate)
                uploadDamageReportImages();
            if (calls.get(KEY_UPLOAD_PRECHECKS) + INTERVAL_TIME < currentDate) uploadPrechecks();
            if (calls.get(KEY_UPLOAD_MACHINE_IMAGES) + INTERVAL_TIME < currentDate)
                uploadMachineImages();
            if (calls.get(KEY_UPLOAD_DAMAGE_REPORT_UPDATES) + INTERVAL_TIME < currentDate)
                uploadDamageReportUpdates();
            if (calls.get(KEY_UPLOAD_CHECKINS_CHECKOUTS) + INTERVAL_TIME < currentDate)
                uploadCheckinCheckouts();
            if (calls.get(KEY_MACHINES) + INTERVAL_TIME < currentDate) updateMachines();
            if (calls.get(KEY_MACHINE_DAMAGE_REPORTS) + INTERVAL_TIME < currentDate)
                updateMachineDamageReports();
            if (calls.get(KEY_PRECHECK_TEMPLATES) + INTERVAL_TIME < currentDate)
                updatePrecheckTemplates();
            if (calls.get(KEY_PRECHECK_HISTORIES) + INTERVAL_TIME < currentDate)
                updatePrecheckHistory();
            if (calls.get(KEY_MACHINE_LOGS) + INTERVAL_TIME < currentDate) updateMachineLogs();
        }

        // Rescheduling on every path keeps the loop alive; only stopSyncChain, reached through
        // syncRunnable, ends it.
        waitAndUpdate();
    }

    public synchronized void stopSyncChain() {

        // Removing the pending post ends the loop; nothing restarts it until startSyncChain is
        // called again.
        handler.removeCallbacks(syncRunnable);
        // Requests still in flight keep their listeners, and their decrements after this reset are
        // what can take the counter below zero.
        ongoingCalls = 0;

        Logger.debug("Sync Stopped!");
    }

    /**
     * Public so callers can push data at once; the stamp it sets also makes the next chain run
     * skip this upload for thirty seconds.
     */
    public synchronized void uploadCheckinCheckouts() {
        Logger.debug("Uploading checkins and checkouts!");
        calls.put(KEY_UPLOAD_CHECKINS_CHECKOUTS, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().uploadCheckinsCheckouts(new ServiceHandler.OnUploadCheckinCheckoutResponseListener() {
            @Override
            public void onSuccess() {
                // Uploads send no broadcast on success; they only release their share of the
                // counter.
                ongoingCalls--;
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                calls.put(KEY_UPLOAD_CHECKINS_CHECKOUTS, 0L);
                if (throwable != null && throwable.getMessage() != null) {
                    Logger.error(TAG, throwable.getMessage());
                }
            }
        });
    }

    public synchronized void uploadDamageReportImages() {
        Logger.debug("Uploading damage report images!");
        // Same stamp-then-request pattern as the other uploads, keyed by
        // KEY_UPLOAD_DAMAGE_REPORT_IMAGES.
        calls.put(KEY_UPLOAD_DAMAGE_REPORT_IMAGES, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().uploadDamageReportImages(new ServiceHandler.OnUploadDamageReportImageResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                // Clearing the stamp lets the chain retry the upload on its next run instead of
                // waiting out the interval.
                calls.put(KEY_UPLOAD_DAMAGE_REPORT_IMAGES, 0L);
                if (throwable != null && throwable.getMessage() != null) {

                    Logger.error(TAG, throwable.getMessage());
                }
            }
        });
    }

    public synchronized void uploadDamageReportUpdates() {
        Logger.debug("Uploading damage report updates!");
        // Keyed by KEY_UPLOAD_DAMAGE_REPORT_UPDATES (10); the counter is released on both
        // outcomes.
        calls.put(KEY_UPLOAD_DAMAGE_REPORT_UPDATES, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().uploadDamageReportUpdates(new ServiceHandler.OnUploadDamageReportUpdatesResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                // Only the stamp is cleared here; the error itself is not logged.
                calls.put(KEY_UPLOAD_DAMAGE_REPORT_UPDATES, 0L);
            }
        });
    }

    public synchronized void uploadDamageReports() {
        Logger.debug("Uploading damage reports!");
        // Keyed by KEY_UPLOAD_DAMAGE_REPORTS; the chain starts this upload before the image upload
        // that follows it.
        calls.put(KEY_UPLOAD_DAMAGE_REPORTS, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().uploadDamageReports(new ServiceHandler.OnUploadDamageReportResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                calls.put(KEY_UPLOAD_DAMAGE_REPORTS, 0L);
                if (throwable != null && throwable.getMessage() != null) {

                    Logger.error(TAG, throwable.getMessage());
                }
            }
        });
    }

    public synchronized void uploadMachineImages() {
        Logger.debug("Uploading machine images!");
        // Keyed by KEY_UPLOAD_MACHINE_IMAGES (9); the error path resets it to zero like the other
        // jobs.
        calls.put(KEY_UPLOAD_MACHINE_IMAGES, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().uploadMachineImages(new ServiceHandler.OnUploadMachineImageResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                calls.put(KEY_UPLOAD_MACHINE_IMAGES, 0L);
                if (throwable != null && throwable.getMessage() != null) {

                    Logger.error(TAG, throwable.getMessage());
                }
            }
        });
    }

    public synchronized void uploadPrechecks() {
        Logger.debug("Uploading precheck results!");
        // Keyed by KEY_UPLOAD_PRECHECKS (7); success only releases the counter, with no log line
        // or broadcast.
        calls.put(KEY_UPLOAD_PRECHECKS, new Date().getTime());
        ongoingCalls++;
        CalbenexOnApplication.getInstance().getServiceHandler().uploadPrechecks(new ServiceHandler.OnUploadPrechecksResponseListener() {
            @Override
            public void onSuccess() {
                ongoingCalls--;
            }

            @Override
            public void onError(Throwable throwable) {
                ongoingCalls--;
                calls.put(KEY_UPLOAD_PRECHECKS, 0L);
                if (throwable != null && throwable.getMessage() != null) {
                    Logger.error(TAG, throwable.getMessage());
                }
            }
        });
    }

}
