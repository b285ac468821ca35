/*
 * Links one task's service callbacks to its RxJava emitter. Amounts are stored on the task and
 * reported at once, and errors fail the emitter so retry can rerun the task. Success times the
 * task and emits it.
 */
package app.inspection;

import android.os.SystemClock;

import app.contract.SyncCallback;

import io.reactivex.ObservableEmitter;

class LoadEmitterCallback implements LoadingPresenter.LoadCallback {
    final LoadingPresenter.LoadTask task;
    final long startTime;
    final ObservableEmitter emitter;
    final SyncCallback callback;
    
    LoadEmitterCallback(LoadingPresenter.LoadTask task, long startTime, ObservableEmitter emitter, SyncCallback callback) {
        this.task = task;
        this.startTime = startTime;
        this.emitter = emitter;
        this.callback = callback;
    }
    
    @Override
    public void onAmountFetched(final int amount) {
        task.amount = amount;
        callback.onCallType(task.name, amount);
    }
    
    @Override
    public void onError(Throwable t) {
        emitter.onError(t);
    }
    
    @Override
    public void onSuccess() {
        long endTime = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so a task started at 12000 ms and finished at 12450 ms
        // gets a duration of 450.
        task.duration = endTime - startTime;
        emitter.onNext(task);
        emitter.onComplete();
    }
}
