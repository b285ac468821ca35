/*
 * Loading screen view: progress for each sync step, a failure, or completion.
 */
package app.contract;

import app.presenter.contract.v2.PresenterView;

public interface LoadingView extends PresenterView {
    void onStepLoaded(String type, int current, long size, int max);

    void onLoadingFailed(Throwable throwable);

    void onLoadingFinished();
}
