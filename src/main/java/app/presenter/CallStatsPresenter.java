/*
 * Loads call statistics as soon as the screen is created and forwards them to a LoadingView. The
 * constructor builds a LoadingPresenter data source from this presenter and the service handler.
 * onCreate then calls loadCallStats, whose callback passes each statistics record, the empty case
 * and errors on to the view.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calbenex.trackuniton.services.ServiceHandler;

import app.inspection.LoadingPresenter;
import app.presenter.base.BasePresenter;
import app.contract.LoadingApi;
import app.contract.SyncCallback;
import app.contract.CallStatsMarker;
import app.contract.LoadingView;
import app.presenter.contract.v2.ActivityLifecycle;

public class CallStatsPresenter extends BasePresenter<LoadingView> implements ActivityLifecycle,
        CallStatsMarker {

    private static final String TAG = "i";
    /**
     * Created once in the constructor and reused by every loadCallStats call.
     */
    private LoadingApi dataSource;

    public CallStatsPresenter(LoadingView view, ServiceHandler serviceHandler) {
        super(view);
        dataSource = new LoadingPresenter(this, serviceHandler);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
        super.onCreate(activity, savedInstanceState, intent);
        loadCallStats();
    }

    public void loadCallStats() {
        dataSource.loadAll(new SyncCallback() {
            @Override
            public void onCallStats(final String calltype,
                                    final int totalTimeSec,
                                    final long lastCallDateSec,
                                    final int itemCount) {
                // The log labels differ from the parameters: steps is totalTimeSec, time is
                // lastCallDateSec and amount is itemCount.
                Log.d(TAG, "calltype: " + calltype + " steps: " + totalTimeSec + " time: " + lastCallDateSec + " amount: " + itemCount);
                // Delivery is dropped when the view reference or its target is gone, so a result
                // that arrives after the screen closes does nothing.
                if (view != null && view.get() != null) {
                    view.get().onStepLoaded(calltype, totalTimeSec, lastCallDateSec, itemCount);
                }
            }

            @Override
            public void onEmpty() {
                if (view != null && view.get() != null) {
                    view.get().onLoadingFinished();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null && view.get() != null) {
                    view.get().onLoadingFailed(throwable);
                }
            }

            @Override
            public void onCallType(String calltype, int totalTimeSec) {

            }
        });

    }
}
