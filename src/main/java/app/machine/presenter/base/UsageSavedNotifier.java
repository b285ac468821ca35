/*
 * Connects usage bookkeeping to the check-in caller. onSaved reports the saved check-in record as
 * the success value, and errors pass through unchanged.
 */
package app.machine.presenter.base;

class UsageSavedNotifier implements CheckinSyncer.SaveCallback {

    final CheckinSuccessHandler handler;
    UsageSavedNotifier(CheckinSuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSaved() {
        handler.callback.onSuccess(handler.checkout);
    }

    @Override
    public void onError(Throwable e) {
        handler.callback.onError(e);
    }
}
