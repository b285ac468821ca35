package app.inspection;

import com.calbenex.trackuniton.services.ServiceHandler;

/**
 * Forwards the machine log load results to the load callback; unchanged data is ignored.
 */
class MachineLogsListener implements ServiceHandler.OnMachineLogsResponseListener {
    final LoadingPresenter.LoadCallback callback;
    
    MachineLogsListener(LoadingPresenter.LoadCallback callback) {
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
