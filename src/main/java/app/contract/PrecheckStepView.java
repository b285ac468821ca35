package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * View contract for stepping through a precheck; the step order is kept by the implementation.
 */
public interface PrecheckStepView extends ActivityLifecycle {

    void nextStep();

    void previousStep();

    void hideStep();

    void showStepFinish();

    void showStepHint();

    void showStepError(String message);

    void showStepStart();

}
