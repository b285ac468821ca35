// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

/** Completion of an asynchronous chat call that has no result, delivered on the main looper. */
public abstract class StatusListener {
    public abstract void onSuccess();

    /** Errors the caller does not handle are dropped. */
    public void onError(ErrorInfo errorInfo) {
    }
}
