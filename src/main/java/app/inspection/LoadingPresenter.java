/*
 * Refreshes five data sets through a fixed list of named tasks, each wrapping one service handler
 * request and its listener, and reports progress to a SyncCallback. loadAll runs the tasks through
 * RxJava. Each task becomes an observable fed by a LoadEmitterCallback that times it and records
 * its amount, finished tasks are spaced out by a delay, and results are delivered on the main
 * thread. The callback gets onCallType as amounts arrive and onCallStats per finished task. It
 * then gets onEmpty when all tasks succeed, or onError on the first failure that outlasts retry.
 */
package app.inspection;

import android.os.SystemClock;
import android.util.Log;

import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.CallStatsMarker;
import app.contract.LoadingApi;
import app.contract.SyncCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoadingPresenter extends CheckinSyncer<CallStatsMarker> implements LoadingApi {
    public LoadingPresenter(CallStatsMarker contract, ServiceHandler serviceHandler) {
        super(contract, serviceHandler);
    }
    
    @Override
    public void loadAll(SyncCallback callback) {
        // Cleared once per loadAll, before any of the five requests in this pass is built or
        // started.
        serviceHandler.clearChecksums();
        
        /** After every request, report its name, duration and fetched amount to the callback */
        final List<LoadTask> tasks = new ArrayList<LoadTask>() {{
            // Task names are the strings reported to onCallType and onCallStats. The list order is
            // the order of subscription, not necessarily the order in which results come back.
            add(new LoadTask("loadPrecheckTemplates", new LoadAction() {
                @Override
                public void run(LoadingPresenter.LoadCallback cb) {
                    serviceHandler.loadPrecheckTemplates(new PrecheckTemplateListener(cb));
                }
            }));
            add(new LoadTask("loadMachines", new LoadAction() {
                @Override
                public void run(LoadingPresenter.LoadCallback cb) {
                    serviceHandler.loadMachines(new MachinesListener(cb));
                }
            }));
            add(new LoadTask("loadPrecheckHistory", new LoadAction() {
                @Override
                public void run(LoadingPresenter.LoadCallback cb) {
                    serviceHandler.loadPrecheckHistory(new PrecheckHistoryListener(cb));
                }
            }));
            add(new LoadTask("loadMachineLogs", new LoadAction() {
                @Override
                public void run(LoadingPresenter.LoadCallback cb) {
                    serviceHandler.loadMachineLogs(new MachineLogsListener(cb));
                }
            }));
            add(new LoadTask("loadDamageReports", new LoadAction() {
                @Override
                public void run(LoadingPresenter.LoadCallback cb) {
                    serviceHandler.loadDamageReports(new DamageReportsListener(cb));
                }
            }));
        }};
        
        // flatMap subscribes to every task's observable as the list is emitted and passes each
        // task on when its own observable emits, so delivery follows completion order. A single
        // error that survives retry ends the whole stream.
        Observable.fromIterable(tasks)
                /** 1: run every task as its own observable, timed from the moment it is mapped */
                .flatMap(new Function<LoadTask, ObservableSource<LoadTask>>() {
                    @Override
                    public ObservableSource<LoadTask> apply(final LoadTask loadTask) {
                        // startTime is taken when the task is mapped, outside create, so every
                        // retry of this task shares it.
                        final long startTime = SystemClock.elapsedRealtime();
                        // retry(3) resubscribes after an error up to three times, so a task runs
                        // at most four times. Each run calls loadTask.run with a new
                        // LoadEmitterCallback, and the reported duration counts from the first
                        // attempt. Only the fourth failure reaches the subscriber.
                        return Observable.create(new ObservableOnSubscribe<LoadTask>() {
                            @Override
                            public void subscribe(ObservableEmitter<LoadTask> emitter) {
                                loadTask.run(new LoadEmitterCallback(loadTask, startTime, emitter, callback));
                            }
                        }).retry(3); // retry 3 times before giving up
                    }
                })
                /** 2: emit the finished tasks one after another, each delayed by 700 ms */
                .concatMap(new Function<LoadTask, Observable<LoadTask>>() {
                    @Override
                    public Observable<LoadTask> apply(LoadTask loadTask) {
                        // concatMap waits for each delayed task before taking the next, so tasks
                        // that finish together are still delivered 700 ms apart. All five tasks
                        // take at least 5 × 700 = 3500 ms to report.
                        return Observable.just(loadTask).delay(700, TimeUnit.MILLISECONDS);
                    }
                })
                /** deliver the results on the main thread */
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<LoadTask>() {
                            @Override public void onSubscribe(Disposable d) {}
                            
                            @Override public void onNext(LoadTask t) {
                                // The total passed is always the list size, 5, together with the
                                // duration and amount that LoadEmitterCallback wrote onto the
                                // task.
                                callback.onCallStats(t.name, tasks.size(), t.duration, t.amount);
                            }
                            
                            // Reached once retries are used up. onEmpty is then never called, and
                            // tasks not yet delivered are not reported.
                            @Override public void onError(Throwable e) {
                                Log.e("LoadingModel", "onError(" + (e != null ? e.getMessage() : "") + ")");
                                callback.onError(e);
                            }
                            
                            // Runs only after every task has succeeded and passed through the
                            // delay. onEmpty is the callback's completion signal.
                            @Override public void onComplete() {
                                Log.d("LoadingModel", "onCompleted()");
                                callback.onEmpty();
                            }
                        }
                );
    }
    
    /** A named load step that records its duration and fetched amount */
    class LoadTask implements LoadAction {
        /**
         * duration and amount are written by LoadEmitterCallback and read when the task is
         * delivered. amount stays 0 if the listener never reports one.
         */
        LoadTask(String name, LoadAction action) {
            this.name = name;
            this.action = action;
        }
        
        private LoadAction action;
        public String name;
        public long duration;
        public int amount;
        
        @Override
        public void run(LoadingPresenter.LoadCallback emitterCallback) {
            // Only forwards to the wrapped action. Because LoadTask is itself a LoadAction, the
            // pipeline can run it directly.
            action.run(emitterCallback);
        }
    }
    
    /**
     * One request step. The callback given to run must receive onSuccess or onError for the task's
     * observable to finish.
     */
    interface LoadAction {
        void run(LoadCallback emitterCallback);
    }
    
    interface LoadCallback {
        /** Called when the task reports the amount it fetched */
        void onAmountFetched(int amount);
        
        /** Called on any error that hits the task */
        void onError(Throwable e);
        
        /** Called when the task finishes successfully */
        void onSuccess(); // the emitter will end based on onSuccess and onError
    }
}
