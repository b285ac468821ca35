/*
 * Adapts the machines request's callbacks to a LoadCallback, letting loadAll time, count and retry
 * it as one task.
 */
package app.inspection;

import com.calbenex.trackuniton.services.ServiceHandler;

/**
 * Forwards the machine load results to the load callback; unchanged data is ignored.
 */
class MachinesListener implements ServiceHandler.OnMachinesResponseListener {
    final LoadingPresenter.LoadCallback callback;
    
    MachinesListener(LoadingPresenter.LoadCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onAmountFetched(int amount) {
        callback.onAmountFetched(amount);
    }
    
    /**
     * An unchanged-data report neither completes nor fails the task; only onSuccess or onError do
     * that.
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
