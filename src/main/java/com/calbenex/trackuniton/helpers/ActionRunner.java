/*
 * Runs blocking work off the main thread with RxJava and delivers the results back on the Android
 * main thread, logging each lifecycle step through Timber. observeAction and createObservable
 * build an Observable that calls a ResultAction once per subscription and emits its single
 * non-null result. callAction subscribes to that Observable and relays its events to an optional
 * SimpleObserver. callSubscriberAction does the same for actions that drive the emitter
 * themselves, and runAfterDelay fires a one-shot callback after a delay. The shared singleton only
 * serves as the receiver for the private log method.
 */
package com.calbenex.trackuniton.helpers;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.util.concurrent.TimeUnit;

public final class ActionRunner {
    /**
     * Sole instance, since the constructor is private. The static methods pass it to logMessage so
     * they can reach the private log method.
     */
    public final static ActionRunner instance = new ActionRunner();

    private ActionRunner() {
    }

    /**
     * Blocking unit of work for observeAction and createObservable. It runs on the subscribe
     * scheduler and may throw, which becomes onError; returning null also ends in onError.
     */
    public interface ResultAction<T> {
        T call() throws Exception;
    }

    /**
     * Action that emits on its own. It must call onNext and then onComplete or onError on the
     * given emitter, because nothing completes the stream for it.
     */
    public interface SubscriberAction<T> {
        void doAction(Emitter<? super T> subscriber) throws Exception;
    }

    public interface DelayListener {
        void onElapsed();
    }

    /**
     * Observer base in which only onNext has to be written. Subscription, error and completion are
     * ignored unless overridden.
     */
    public static abstract class SimpleObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public abstract void onNext(T result);

        @Override
        public void onError(Throwable t) {
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Observable.timer emits a single value after delay milliseconds, and observeOn moves that
     * emission to the main thread, so onElapsed runs there once. A null listener turns the timer
     * into a no-op.
     */
    public static void runAfterDelay(int delay, final DelayListener listener) {
        Observable
                .timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (listener != null)
                            listener.onElapsed();
                    }
                });
    }

    /**
     * Subscribes at once to observeAction, so action.call runs on an io thread and the observer's
     * callbacks arrive on the main thread. The observer may be null, in which case only logging
     * happens. The operation string only prefixes each log line.
     */
    public static <T> void callAction(final String operation, final ResultAction<T> action, final SimpleObserver<T> observer) {
        observeAction(operation, action).
                subscribe(
                        new SimpleObserver<T>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                logMessage(instance, operation + " callAction.OnActionListener.onSubscribe");
                            }

                            @Override
                            public void onNext(T result) {
                                logMessage(instance, operation + " callAction.OnActionListener.onNext");
                                if (observer != null)
                                    observer.onNext(result);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // The error is logged here with its stack trace before it is
                                // forwarded.
                                Timber.e(t);
                                logMessage(instance, operation + " callAction.OnActionListener.onError");
                                if (observer != null)
                                    observer.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                logMessage(instance, operation + " callAction.OnActionListener.onComplete");
                                if (observer != null)
                                    observer.onComplete();
                            }
                        });
    }

    public static <T> void callSubscriberAction(final String operation, final SubscriberAction<T> action, final SimpleObserver<T> observer) {
        // Unlike createObservable, there is no null check or automatic onComplete here; the action
        // decides everything that is emitted.
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> subscriber) {
                try {
                    logMessage(instance, operation + " callAction.OnActionSubscriberListener.subscriber");
                    action.doAction(subscriber);
                } catch (Throwable t) {
                    Timber.e(t);
                    subscriber.onError(t);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SimpleObserver<T>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                logMessage(instance, operation + " callAction.OnActionSubscriberListener.onSubscribe");
                            }

                            @Override
                            public void onNext(T result) {
                                logMessage(instance, operation + " callAction.OnActionSubscriberListener.onNext");
                                if (observer != null)
                                    observer.onNext(result);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Errors thrown by the action were already logged in the catch
                                // above. Errors the action emits itself are only forwarded.
                                logMessage(instance, operation + " callAction.OnActionSubscriberListener.onError");
                                if (observer != null)
                                    observer.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                logMessage(instance, operation + " callAction.OnActionSubscriberListener.onComplete");
                                if (observer != null)
                                    observer.onComplete();
                            }
                        });
    }

    /**
     * Fixes the schedulers for the common case: the work runs on Schedulers.io and the results
     * arrive on the main thread.
     */
    public static <T> Observable<T> observeAction(final String operation, final ResultAction<T> action) {
        Scheduler schedulerOn = Schedulers.io();
        Scheduler observeOn = AndroidSchedulers.mainThread();
        return createObservable(operation, action, schedulerOn, observeOn);
    }


    /**
     * Cold Observable: action.call runs anew on each subscription on schedulerOn, and its events
     * are delivered on observeOn. A result of 42 gives onNext(42) followed by onComplete. A null
     * result gives only onError, with an Exception whose message is "Null", because RxJava 2 does
     * not accept null items.
     */
    public static <T> Observable<T> createObservable(final String operation, final ResultAction<T> action, Scheduler schedulerOn, Scheduler observeOn) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> subscriber) {
                try {
                    T result = action.call();
                    if (result != null) {
                        subscriber.onNext(result);
                        subscriber.onComplete();
                    } else {
                        subscriber.onError(new Exception("Null"));
                    }
                } catch (Throwable t) {
                    Timber.e(t);
                    subscriber.onError(t);
                }
            }
        })
                .subscribeOn(schedulerOn)
                .observeOn(observeOn);
    }

    private void log(String message) {
        Timber.d(message);
    }

    /**
     * Static bridge that lets callers in static and anonymous classes reach the private instance
     * method log, which writes at Timber debug level.
     */
    public static void logMessage(ActionRunner instance,String message) {
        instance.log(message);
    }
}
