/*
 * Adapts the precheck template request's callbacks to a LoadCallback, letting loadAll time, count
 * and retry it as one of its tasks.
 */
package app.inspection;

import com.calbenex.trackuniton.services.ServiceHandler;

/**
 * Forwards the template load results to the load callback; unchanged data reports nothing.
 */
class PrecheckTemplateListener implements ServiceHandler.OnPrecheckTemplateResponseListener {
    final LoadingPresenter.LoadCallback callback;
    
    PrecheckTemplateListener(LoadingPresenter.LoadCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onAmountFetched(int amount) {
        callback.onAmountFetched(amount);
    }
    
    /**
     * An unchanged-data report leaves the task's observable open. Only onSuccess or onError
     * complete or fail it.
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
