// Stand-in for the Twilio Chat Android SDK (not served here), written from the app's callers.
package com.twilio.chat;

/** Result of an asynchronous chat call, delivered on the main looper. */
public abstract class CallbackListener<T> {
    public abstract void onSuccess(T result);

    /** Errors the caller does not handle are dropped. */
    public void onError(ErrorInfo errorInfo) {
    }
}
