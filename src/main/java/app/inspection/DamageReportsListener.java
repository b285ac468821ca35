/*
 * Adapts the service handler's damage report callbacks to a LoadCallback, so loadAll can time,
 * count and retry this request like its other tasks.
 */
package app.inspection;

import com.calbenex.trackuniton.services.ServiceHandler;

/**
 * Forwards the damage report load results to the load callback; unchanged data is ignored.
 */
class DamageReportsListener implements ServiceHandler.OnDamageReportsResponseListener {
    final LoadingPresenter.LoadCallback callback;
    
    DamageReportsListener(LoadingPresenter.LoadCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onAmountFetched(int amount) {
        callback.onAmountFetched(amount);
    }
    
    /**
     * Nothing is forwarded here, so this call alone neither completes nor fails the task. Only
     * onSuccess or onError end its observable.
     */
    @Override
    public void onDataUnchanged() {}
    
    @Override
    public void onError(Throwable t) {
        callback.onError(t);
    }
    
    @Override
    public void onSuccess() {
        callback.onSuccess();
    }
}
