package com.calbenex.trackuniton.helpers;

import android.os.Handler;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import java.util.Date;

/**
 * A process-wide singleton. getInstance is not synchronized, so it should only be used from the
 * main thread.
 */
public class SessionTracker {
    private static SessionTracker instance;
    private long startTime;
    private RealmMachine machine;
    private Handler handler;
    private Runnable tickRunnable;
    private TimeListener listener;

    public interface TimeListener {
        void timeConnected(String time);
    }

    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    /**
     * Runs once per start, from the first attach while tracking. When a runnable already exists, a
     * second attach only swaps the listener. The ticker stops once startTime is 0.
     */
    private synchronized void startTicker() {
        if (handler == null) {
            handler = new Handler();
        }
        if (tickRunnable == null && isTracking()) {
            tickRunnable = new Runnable() {
                public void run() {

                    if (startTime > 0) {

                        // The elapsed time is in milliseconds, which is what formatDuration
                        // expects.
                        listener.timeConnected(DateUtils.formatDuration(new Date().getTime() - startTime));
                        handler.postDelayed(tickRunnable, 1000);
                    }
                }
            };
            tickRunnable.run();

        }
    }

    public String start(RealmMachine machine, long timeMillis) {
        this.machine = machine;
        // A non-positive value means start now.
        startTime = (timeMillis > 0) ? timeMillis : new Date().getTime();
        return machine.getId();
    }

    /**
     * Throws if nothing was started, because machine is null. A tick already posted is removed.
     */
    public String stop() {
        String id = machine.getId();
        machine = null;
        startTime = 0;
        if (handler != null) handler.removeCallbacks(tickRunnable);
        handler = null;
        tickRunnable = null;
        return id;
    }

    public RealmMachine attach(TimeListener listener) {
        this.listener = listener;
        startTicker();
        return machine;
    }

    public boolean isTracking() {
        return startTime > 0;
    }
}
