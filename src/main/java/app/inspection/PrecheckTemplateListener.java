package app.inspection;

import com.calbenex.trackuniton.services.ServiceHandler;

/**
 * Forwards the template load results to the load callback; parent is not used and unchanged data
 * reports nothing.
 */
class PrecheckTemplateListener implements ServiceHandler.OnPrecheckTemplateResponseListener {
    final LoadingPresenter.LoadCallback callback;
    
    PrecheckTemplateListener(Object parent, LoadingPresenter.LoadCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onAmountFetched(int amount) {
        callback.onAmountFetched(amount);
    }
    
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
