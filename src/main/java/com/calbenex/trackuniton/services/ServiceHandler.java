/*
 * Connects the app to the backend service and mirrors server data into the local Realm store.
 * One-off calls (terms, login, password reset, unit status) enqueue a Retrofit request and pass
 * the body or an error to a listener. The load methods run a blocking request inside ActionRunner.
 * When the body's checksum matches the last one stored for that URL they skip the write; otherwise
 * they replace the whole local table. The checksums sit in a static map shared by every instance.
 * The upload methods read queued upstream records, post them, and delete each record only after
 * the server accepts it. uploadDamageReportImages only handles reports that uploadDamageReports
 * has already given a server id.
 */
package com.calbenex.trackuniton.services;

import android.content.Context;

import com.google.gson.Gson;
import com.calbenex.trackuniton.helpers.ActionRunner;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResultItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReportImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamPrecheck;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamUpdateDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.request.CheckinCheckoutsRequest;
import com.calbenex.trackuniton.models.datamodel.request.DamageReportImageRequest;
import com.calbenex.trackuniton.models.datamodel.request.DamageReportRequest;
import com.calbenex.trackuniton.models.datamodel.request.DamageReportUpdateRequest;
import com.calbenex.trackuniton.models.datamodel.request.LoginRequest;
import com.calbenex.trackuniton.models.datamodel.request.MachineImageRequest;
import com.calbenex.trackuniton.models.datamodel.request.PrecheckRequest;
import com.calbenex.trackuniton.models.datamodel.request.ReAuthenticateRequest;
import com.calbenex.trackuniton.models.datamodel.request.ResetPasswordRequest;
import com.calbenex.trackuniton.models.datamodel.response.CheckinCheckoutsResponse;
import com.calbenex.trackuniton.models.datamodel.response.DamageReportImageResponse;
import com.calbenex.trackuniton.models.datamodel.response.DamageReportUpdateResponse;
import com.calbenex.trackuniton.models.datamodel.response.DamageReportsResponse;
import com.calbenex.trackuniton.models.datamodel.response.LoginResponse;
import com.calbenex.trackuniton.models.datamodel.response.MachineImageResponse;
import com.calbenex.trackuniton.models.datamodel.response.MachineLogResponse;
import com.calbenex.trackuniton.models.datamodel.response.MachineResponse;
import com.calbenex.trackuniton.models.datamodel.response.PrecheckHistoryResponse;
import com.calbenex.trackuniton.models.datamodel.response.PrecheckResponse;
import com.calbenex.trackuniton.models.datamodel.response.PrecheckTemplatesResponse;
import com.calbenex.trackuniton.models.datamodel.response.ResetPasswordResponse;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsAcceptResponse;
import com.calbenex.trackuniton.models.datamodel.response.TermsAndConditionsResponse;
import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;
import com.calbenex.trackuniton.services.exceptions.UnchangedDataException;

import util.log.Logger;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every call gets its service through BackendClient.getInstance(mContext), so the context from the
 * constructor is needed by all network methods. Apart from that context, the only state is the
 * static checksum map.
 */
public class ServiceHandler {

    /**
     * Listener for the upload methods. onSuccess is also called at once when nothing is queued, so
     * a caller can chain uploads without checking the queues itself.
     */
    interface OnDoneListener {
        void onSuccess();

        void onError(Throwable error);
    }

    /**
     * Listener for calls that hand back one response object. A non-2xx answer arrives in onError
     * as an Exception carrying the HTTP status message, and a transport failure arrives as the
     * Throwable Retrofit reported.
     */
    interface OnActionDoneListener<T> {
        void onSuccess(T response);
        void onError(Throwable error);
    }

    /**
     * Listener for the load methods. onAmountFetched fires from inside the action before the local
     * table is replaced. After that comes exactly one of onSuccess, onDataUnchanged (checksum
     * matched, nothing written) or onError.
     */
    interface OnActionFetchDoneListener {
        void onDataUnchanged();
        void onAmountFetched(int amount);
        void onSuccess();
        void onError(Throwable error);
    }


    /**
     * statusCode in onError is the HTTP code when the server rejects a login, 500 when the request
     * itself fails, and 200 when the login succeeded but storing it locally failed. reAuthenticate
     * reports every error with 200.
     */
    public interface OnAuthResponseListener {
        void onSubscriptionFailed();
        void onSuccess(RealmAuth auth);
        void onError(Throwable throwable, int statusCode);
    }

    public interface OnReAuthResponseListener extends OnActionDoneListener<RealmAuth>{}

    public interface OnResetPasswordResponseListener extends OnActionDoneListener<ResetPasswordResponse> {}

    public interface OnUnitStatusResponseListener extends OnActionDoneListener<UnitResponse> {}

    /**
     * The fetch listeners below add nothing to OnActionFetchDoneListener; each only names which
     * load method it belongs to.
     */
    public interface OnMachineLogsResponseListener extends OnActionFetchDoneListener {}

    public interface OnDamageReportsResponseListener extends OnActionFetchDoneListener {}

    public interface OnMachinesResponseListener extends OnActionFetchDoneListener {}

    public interface OnPrecheckHistoryResponseListener extends OnActionFetchDoneListener {}

    public interface OnTermsAndConditionsAcceptResponseListener
            extends OnActionDoneListener<TermsAndConditionsAcceptResponse> {}

    public interface OnTermsAndConditionsResponseListener extends OnActionDoneListener<TermsAndConditionsResponse> {}

    public interface OnPrecheckTemplateResponseListener extends OnActionFetchDoneListener {}

    /**
     * The upload listeners below add nothing to OnDoneListener and only tie each listener to one
     * upload method.
     */
    public interface OnUploadCheckinCheckoutResponseListener extends OnDoneListener {}

    public interface OnUploadDamageReportResponseListener extends OnDoneListener {}

    public interface OnUploadDamageReportImageResponseListener extends OnDoneListener {}

    public interface OnUploadDamageReportUpdatesResponseListener extends OnDoneListener {}

    public interface OnUploadPrechecksResponseListener extends OnDoneListener {}

    public interface OnUploadMachineImageResponseListener extends OnDoneListener {}

    public interface OnPreloadImages extends OnDoneListener {}

    private static final String TAG = "ServiceHandler";
    private static final String UPDATE_PARM = "?update=";
    private static final String IGNORE = "IGNORE";

    /**
     * Maps a request's URL file part (path plus query) to the CRC32 of the last body accepted from
     * it. Because the map is static, a load through one ServiceHandler instance affects whether a
     * load through another sees changed data.
     */
    private static HashMap<String, Long> mHashmapChecksum = new HashMap<>();

    /**
     * Used only to look up the BackendClient on each call; the handler keeps no service reference
     * of its own.
     */
    private Context mContext;

    public ServiceHandler(Context context) {
        this.mContext = context;
    }

    public Context getContext() { return mContext; }

    /**
     * After clearing, the next unforced load of each endpoint counts as changed and rewrites its
     * local table even if the server data is the same.
     */
    public void clearChecksums() { mHashmapChecksum.clear(); }

    /**
     * Default form used by loadMachineLogs, loadMachines and loadPrecheckTemplates: the checksum
     * comparison is applied, not skipped.
     */
    private static boolean isChanged(Response response) {
        return isChanged(response, false);
    }

    /**
     * Returns false only when a checksum for the same URL is already stored and equals the new
     * one. Example: the first body from a URL, say with CRC 123, finds no entry, so 123 is stored
     * and true returned. The same body next time compares 123 with 123 and returns false, leaving
     * the map as it is. A later body with CRC 456 differs, so 456 replaces 123 and true is
     * returned.
     */
    private static boolean isChanged(Response response, boolean forceRaw) {
        if(!forceRaw) {
            // get checksum
            String file = response.raw().request().url().url().getFile();
            Checksum checksum = new CRC32();
            // The checksum covers the parsed body re-serialized by Gson, not the raw HTTP bytes.
            // Fields the response model does not keep therefore never make a body count as
            // changed. A null body serializes to the JSON text null, which still gets a checksum.
            byte bytes[] = new Gson().toJson(response.body()).getBytes();
            checksum.update(bytes, 0, bytes.length);
            // CRC32 values lie between 0 and 2^32 - 1, so the long never goes negative.
            long lngChecksum = checksum.getValue();

            // A URL seen for the first time has no entry, skips this block and is treated as
            // changed.
            if(mHashmapChecksum.containsKey(file)) {
                long storedChecksum = mHashmapChecksum.get(file).longValue();
                boolean changed = storedChecksum != lngChecksum;
                Logger.debug(file + " is " + (changed ? "changed" : "unchanged") + " (" + storedChecksum + " <> " + lngChecksum + ")");
                // On a match the stored value is already correct, so the method returns early
                // without writing it again.
                if(!changed) {
                    // no reason to udpate checksum
                    return changed;
                }
            }
            // The new checksum is stored here, before the caller has written anything locally.
            mHashmapChecksum.put(file, lngChecksum);
            return true;
        } else {
            // Forced callers (damage reports, precheck history) always reload, and their checksums
            // are never stored in the map.
            return true;
        }
    }

    /**
     * Sends the acceptance for the terms with the given id. The response body goes to onSuccess
     * unchanged, so it may be null if the server sent none.
     */
    public void acceptLicense(String id, OnTermsAndConditionsAcceptResponseListener callback) {
        BackendService service = BackendClient.getInstance(mContext).getService();
        Call<TermsAndConditionsAcceptResponse> request = service.postTermsAndConditionsAccept(id);
        request.enqueue(new Callback<TermsAndConditionsAcceptResponse>() {
            @Override
            public void onResponse(Call<TermsAndConditionsAcceptResponse> call, Response<TermsAndConditionsAcceptResponse> response) {
                // isSuccessful covers HTTP 2xx only; any other code is turned into an Exception
                // holding the status message.
                if(response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<TermsAndConditionsAcceptResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * Logs in with username and password. On a valid token it configures the client, starts the
     * analytics session and saves the auth record. onSuccess fires only after the Realm save has
     * reported success.
     */
    public void authenticate(String username, String password, OnAuthResponseListener callback) {
        BackendClient client = BackendClient.getInstance(mContext);
        BackendService service = client.getService();
        Call<LoginResponse> r = service.postAuthenticate(new LoginRequest(username, password));
        r.enqueue(new Callback<LoginResponse>() {
            // The order here matters: the token is handed to the client before the save starts.
            // Later requests can therefore carry it even while the auth record is still being
            // written.
            void setUserLoggedIn(LoginResponse loginResponse) {
                RealmAuth realmAuth = loginResponse.toRealm();
                client.setToken(realmAuth.getToken());
                // The username comes from the login argument, not the response. reAuthenticate
                // later carries this stored name over to the refreshed record.
                realmAuth.setUsername(username);
                AnalyticsLogger.setSession(realmAuth.getUsername(), realmAuth.getCustomer(), realmAuth.getRealId());
                try {
                    // The save reports through its own callback, so callback.onSuccess waits for
                    // the write rather than for the network response.
                    RealmHelper.getInstance().save(realmAuth, new RealmRepository.OperationCallback() {
                        @Override
                        public void success() {
                            callback.onSuccess(realmAuth);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            throwable.printStackTrace();
                            // A save failure after a successful login is reported with status 200.
                            // The caller can tell it apart from a rejected login, which carries
                            // the server's code.
                            callback.onError(throwable, 200);
                        }
                    });
                } catch (Exception e) {
                    // Covers exceptions thrown synchronously by save itself, reported with the
                    // same 200 status as an asynchronous save failure.
                    callback.onError(e, 200);
                }
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A 2xx answer with no body or no token is treated as a failed login. It reaches
                // onError with that 2xx code, not with 500.
                if(response.isSuccessful() && response.body() != null && response.body().getToken() != null) {
                    setUserLoggedIn(response.body());
                } else {
                    // The HTTP status code is passed through, so the caller can react to specific
                    // rejections.
                    callback.onError(new Exception(response.message()), response.code());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A transport failure has no HTTP code, so 500 stands in for it.
                callback.onError(t, 500);
            }
        });
    }

    /**
     * Runs a blocking GET inside ActionRunner. When the checksum shows new data, it replaces every
     * local RealmUsage row with the downloaded list. Unchanged data travels as an
     * UnchangedDataException so the observer can route it to onDataUnchanged instead of onError.
     */
    public void loadMachineLogs(OnMachineLogsResponseListener callback) {
        ActionRunner.callSubscriberAction("loadMachineLogs", subscriber -> {
            Response<MachineLogResponse> r = BackendClient.getInstance(mContext).getService().getMachinesLog().execute();
            if(r.isSuccessful()) {
                // Uses the stored checksum, so a second call that returns the same logs writes
                // nothing.
                if(isChanged(r)) {
                    RealmList<RealmUsage> machineLog = r.body().toRealm();
                    // Reports the count before the table is touched. An empty list from the server
                    // still reports 0 and then empties the table.
                    callback.onAmountFetched(machineLog.size());
                    // Delete then save replaces the whole table. For example, 3 stored rows and 5
                    // downloaded ones leave exactly those 5, and no old row survives.
                    RealmHelper.getInstance().deleteAll(RealmUsage.class);
                    RealmHelper.getInstance().saveAll(machineLog);
                    subscriber.onNext(machineLog);
                    subscriber.onComplete();
                } else {
                    // UnchangedDataException is a signal here, not a failure; the observer below
                    // maps it to onDataUnchanged.
                    subscriber.onError(new UnchangedDataException());
                }
            } else {
                // A non-2xx answer leaves the local table and the stored checksum untouched.
                subscriber.onError(new Exception(r.message()));
            }
        }, new ActionRunner.SimpleObserver<RealmList<RealmUsage>>() {
            @Override
            public void onNext(RealmList<RealmUsage> list) {
                // onSuccess is driven by onNext, so it fires once, after the rows are saved.
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                // Only UnchangedDataException is treated as "no change"; every other throwable,
                // including request exceptions raised in the action, goes to onError.
                if(e instanceof UnchangedDataException) {
                    callback.onDataUnchanged();
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as loadMachineLogs, but for RealmMachine: a blocking fetch, the checksum check,
     * then a full replace of the local machine table.
     */
    public void loadMachines(OnMachinesResponseListener callback) {
        ActionRunner.callSubscriberAction("loadMachines", subscriber -> {
            Response<MachineResponse> r = BackendClient.getInstance(mContext).getService().getMachines().execute();
            if(r.isSuccessful()) {
                if(isChanged(r)) {
                    RealmList<RealmMachine> machines = r.body().toRealm();
                    // The count is reported before the old machines are deleted.
                    callback.onAmountFetched(machines.size());
                    // All stored machines are dropped first, so a machine missing from the
                    // response disappears locally.
                    RealmHelper.getInstance().deleteAll(RealmMachine.class);
                    RealmHelper.getInstance().saveAll(machines);
                    subscriber.onNext(machines);
                    subscriber.onComplete();
                } else {
                    subscriber.onError(new UnchangedDataException());
                }
            } else {
                subscriber.onError(new Exception(r.message()));
            }
        }, new ActionRunner.SimpleObserver<RealmList<RealmMachine>>() {
            @Override
            public void onNext(RealmList<RealmMachine> list) {
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof UnchangedDataException) {
                    callback.onDataUnchanged();
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as the other loads, except the checksum is bypassed. Every successful response
     * rewrites the RealmDamageReport table, and onDataUnchanged is never reached from this method.
     */
    public void loadDamageReports(OnDamageReportsResponseListener callback) {
        ActionRunner.callSubscriberAction("loadDamageReports", subscriber -> {
            Response<DamageReportsResponse> response = BackendClient.getInstance(mContext).getService().getDamageReports().execute();
            if(response.isSuccessful()) {
                // forceRaw is true, so isChanged returns true without touching the checksum map.
                if(isChanged(response, true)) {
                    RealmList<RealmDamageReport> damageReports = response.body().toRealm();
                    callback.onAmountFetched(damageReports.size());
                    // Full replace: local damage reports not in the response are removed.
                    RealmHelper.getInstance().deleteAll(RealmDamageReport.class);
                    RealmHelper.getInstance().saveAll(damageReports);
                    subscriber.onNext(damageReports);
                    subscriber.onComplete();
                }else {
                    subscriber.onError(new UnchangedDataException());
                }
            } else {
                subscriber.onError(new Exception(response.message()));
            }
        }, new ActionRunner.SimpleObserver<RealmList<RealmDamageReport>>() {
            @Override
            public void onNext(RealmList<RealmDamageReport> list) {
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof UnchangedDataException) {
                    callback.onDataUnchanged();
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Like loadDamageReports, this bypasses the checksum, so each successful fetch rewrites the
     * RealmPrecheckHistory table.
     */
    public void loadPrecheckHistory(OnPrecheckHistoryResponseListener callback) {
        ActionRunner.callSubscriberAction("loadPrecheckHistory", subscriber -> {
            Response<PrecheckHistoryResponse> r = BackendClient.getInstance(mContext).getService().getPrechecks().execute();
            if(r.isSuccessful()) {
                // Forced to true; the else branch below is only reachable through the checksum
                // path, which is not used here.
                if(isChanged(r, true)) {
                    RealmList<RealmPrecheckHistory> history = r.body().toRealm();
                    callback.onAmountFetched(history.size());
                    RealmHelper.getInstance().deleteAll(RealmPrecheckHistory.class);
                    RealmHelper.getInstance().saveAll(history);
                    subscriber.onNext(history);
                    subscriber.onComplete();
                } else {
                    subscriber.onError(new UnchangedDataException());
                }
            } else {
                subscriber.onError(new Exception(r.message()));
            }
        }, new ActionRunner.SimpleObserver<RealmList<RealmPrecheckHistory>>() {
            @Override
            public void onNext(RealmList<RealmPrecheckHistory> list) {
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof UnchangedDataException) {
                    callback.onDataUnchanged();
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Uses the checksum like loadMachines. Templates are rewritten only when the serialized body
     * differs from the last one stored for this URL.
     */
    public void loadPrecheckTemplates(OnPrecheckTemplateResponseListener callback) {
        ActionRunner.callSubscriberAction("loadPrecheckTemplates", subscriber -> {
            Response<PrecheckTemplatesResponse> r = BackendClient.getInstance(mContext).getService().getPrecheckTemplates().execute();
            if(r.isSuccessful()) {
                if(isChanged(r)) {
                    RealmList<RealmPrecheckTemplate> templates = r.body().toRealm();
                    callback.onAmountFetched(templates.size());
                    // The template table is emptied before the new list is saved, so it holds only
                    // what this response contained.
                    RealmHelper.getInstance().deleteAll(RealmPrecheckTemplate.class);
                    RealmHelper.getInstance().saveAll(templates);
                    subscriber.onNext(templates);
                    subscriber.onComplete();
                } else {
                    subscriber.onError(new UnchangedDataException());
                }
            } else {
                subscriber.onError(new Exception(r.message()));
            }
        }, new ActionRunner.SimpleObserver<RealmList<RealmPrecheckTemplate>>() {
            @Override
            public void onNext(RealmList<RealmPrecheckTemplate> list) {
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof UnchangedDataException) {
                    callback.onDataUnchanged();
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Fetches the terms text. Unlike the load methods, nothing is stored locally and no checksum
     * is kept.
     */
    public void loadLicense(OnTermsAndConditionsResponseListener callback) {
        BackendService service = BackendClient.getInstance(mContext).getService();
        Call<TermsAndConditionsResponse> r = service.getTermsAndConditions();
        r.enqueue(new Callback<TermsAndConditionsResponse>() {
            @Override
            public void onResponse(Call<TermsAndConditionsResponse> call, Response<TermsAndConditionsResponse> response) {
                if(response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<TermsAndConditionsResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * Asks the server to reset the password for userName. Success means only that the server
     * answered with a 2xx code; the body is passed on as received.
     */
    public void resetPassword(String userName, OnResetPasswordResponseListener callback) {
        BackendService service = BackendClient.getInstance(mContext).getService();
        Call<ResetPasswordResponse> r = service.putResetPassword(new ResetPasswordRequest(userName));
        r.enqueue(new Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                if(response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * Fetches one unit's status by id and hands the response to the caller without storing it.
     */
    public void loadUnitStatus(String unitId, OnUnitStatusResponseListener callback) {
        BackendService service = BackendClient.getInstance(mContext).getService();
        Call<UnitResponse> r = service.getUnit(unitId);
        r.enqueue(new Callback<UnitResponse>() {

            @Override
            public void onResponse(Call<UnitResponse> call, Response<UnitResponse> response) {
                if(response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<UnitResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * Refreshes the session from a stored token. A null token clears all local data and gives null
     * to onSuccess. Any failure also clears all local data, and every error is reported with
     * status 200.
     */
    public void reAuthenticate(String token, OnAuthResponseListener callback) {
        // The action runs the request with execute(), so the call blocks the thread ActionRunner
        // uses. Results leave through the emitter and reach the observer below.
        ActionRunner.callSubscriberAction("reAuthenticate", new ActionRunner.SubscriberAction<RealmAuth>() {
            @Override
            public void doAction(Emitter<? super RealmAuth> emitter) throws Exception {
                try {
                    if(token != null) {
                        BackendService service = BackendClient.getInstance(mContext).getService();
                        // Re-authentication reuses the login endpoint, sending a
                        // ReAuthenticateRequest built from the stored token instead of
                        // credentials.
                        Response<LoginResponse> response = service.postAuthenticate(new ReAuthenticateRequest(token)).execute();
                        // As in authenticate, a 2xx answer without a body or token is treated as a
                        // failure, which here also clears all local data.
                        if(response.isSuccessful() && response.body() != null && response.body().getToken() != null) {
                            setUserLoggedIn(emitter, response);
                        } else {
                            setLoginError(emitter, new Exception(response.message()));
                        }
                    } else {
                        // Without a token there is no session to restore, so local data is wiped
                        // and the caller gets a null auth, passed on the main thread beside the
                        // stream, which takes no null item.
                        RealmHelper.getInstance().clearAll();
                        AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onSuccess(null));
                        emitter.onComplete();
                    }
                } catch(IOException e) {
                    // Only IOException from execute is caught and wrapped; it too goes through
                    // setLoginError and wipes local data.
                    setLoginError(emitter, new Exception(e));
                }
            }

            // Builds the new auth record and keeps the username when the account id matches the
            // stored one. It then replaces the single auth row and emits the record once it is
            // saved.
            void setUserLoggedIn(Emitter<? super RealmAuth> emitter, Response<LoginResponse> response) {
                RealmAuth auth = response.body().toRealm();
                RealmAuth oldRealmAuth = RealmHelper.getInstance().getFirst(RealmAuth.class);
                // Assumes a stored record has a non-null real id. When ids differ, the new record
                // keeps whatever username toRealm produced.
                if(oldRealmAuth != null && oldRealmAuth.getRealId().equals(auth.getRealId())) {
                    // update username
                    auth.setUsername(oldRealmAuth.getUsername());
                }

                // one user only
                RealmHelper.getInstance().deleteAll(RealmAuth.class);
                // The blocking save means the row exists before onNext delivers the auth to the
                // caller.
                RealmHelper.getInstance().saveBlocking(auth);

                // The analytics session is set only after the save, with the username that was
                // carried over.
                AnalyticsLogger.setSession(auth.getUsername(), auth.getCustomer(), auth.getRealId());
                emitter.onNext(auth);
                emitter.onComplete();
            }

            // Any failed re-authentication drops all local data before reporting the error, so the
            // caller starts from an empty store.
            void setLoginError(Emitter<? super RealmAuth> emitter, Throwable t) {
                RealmHelper.getInstance().clearAll();
                emitter.onError(t);
            }
        }, new ActionRunner.SimpleObserver<RealmAuth>() {
            @Override
            public void onNext(RealmAuth realmAuth) {
                callback.onSuccess(realmAuth);
            }

            @Override
            public void onError(Throwable throwable) {
                // Every re-authentication error is reported with 200, whether it came from the
                // server, the network or local storage.
                callback.onError(throwable, 200);
            }
        });
    }

    /**
     * Sends all queued check-ins and check-outs in one request and, after the server accepts the
     * batch, deletes them by id. The batch succeeds or fails as a whole: on any failure every
     * record stays queued for the next run.
     */
    public void uploadCheckinsCheckouts(OnUploadCheckinCheckoutResponseListener callback) {

        final List<RealmUpstreamCheckinCheckout> realmUpstreamCheckinCheckouts = RealmUpstreamHelper.getInstance().getAll(RealmUpstreamCheckinCheckout.class);
        // With a null or empty queue no request is made and onSuccess is called at once.
        if(realmUpstreamCheckinCheckouts != null && realmUpstreamCheckinCheckouts.size() > 0) {
            Logger.debug(TAG, "Checkins/Checkouts to upload: " + realmUpstreamCheckinCheckouts.size());
            //Create an Observable to make the network call and subscibe to it...
            Observable<List<RealmUpstreamCheckinCheckout>> observable = Observable.create(new ObservableOnSubscribe<List<RealmUpstreamCheckinCheckout>>() {
                @Override
                public void subscribe(final ObservableEmitter<List<RealmUpstreamCheckinCheckout>> subscriber) throws Exception {

                    // The request is built from the whole list, so one call carries every queued
                    // record.
                    CheckinCheckoutsRequest req = new CheckinCheckoutsRequest(realmUpstreamCheckinCheckouts);
                    //Make the network call
                    Call<CheckinCheckoutsResponse> response = BackendClient.getInstance(mContext).getService().postCheckinCheckout(req);
                    response.enqueue(new Callback<CheckinCheckoutsResponse>() {
                        @Override
                        public void onResponse(Call<CheckinCheckoutsResponse> call, Response<CheckinCheckoutsResponse> response) {

                            // Success needs both a 2xx code and the body's own success flag; a 2xx
                            // with a false flag is reported as an error.
                            if(response.isSuccessful() && response.body().isSuccess()) {
                                //Call onNext when network request was success...
                                subscriber.onNext(realmUpstreamCheckinCheckouts);
                                subscriber.onComplete();
                            }else {
                                subscriber.onError(new Exception(response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckinCheckoutsResponse> call, Throwable t) {

                            //Call onError to notify about errors to network call
                            subscriber.onError(t);
                        }
                    });
                }
            });

            // No scheduler is set, so subscribing happens on the calling thread. The observer then
            // runs on whatever thread delivers the Retrofit callback.
            observable.subscribe(new Observer<List<RealmUpstreamCheckinCheckout>>() {
                @Override
                public void onSubscribe(final Disposable d) {
                    //Intentionally empty
                }

                @Override
                public void onNext(final List<RealmUpstreamCheckinCheckout> checkinCheckouts) {

                    Logger.debug("uploadCheckinsCheckouts.onNext.success");

                    //Make list of checkin/checkout IDs to delete...
                    List<String> ids = new ArrayList<>();
                    // Only ids of the records that were just sent are deleted, so records queued
                    // during the upload are kept.
                    for(RealmUpstreamCheckinCheckout checkoutCheckin : checkinCheckouts) {
                        ids.add(checkoutCheckin.getId());
                    }

                    //Delete all successfully uploaded checkin/checkout...
                    RealmUpstreamHelper.getInstance()
                            .deleteWhereIn(RealmUpstreamCheckinCheckout.class,"id", ids,
                                    new RealmRepository.OperationCallback() {
                                        @Override
                                        public void success() {
                                            Logger.debug("uploadCheckinsCheckouts.onNext.delete.success");
                                        }

                                        @Override
                                        public void failure(Throwable e) {
                                            // A failed delete is only logged. The records stay
                                            // queued and would be sent again on the next run.
                                            Logger.debug("uploadCheckinsCheckouts.onNext.delete.failure");
                                        }
                                    });
                }

                @Override
                public void onError(Throwable e) {
                    Logger.debug("uploadCheckinsCheckouts.onNext.onError");
                    // No ids are deleted on error, so the whole batch remains queued.
                    callback.onError(e);
                }

                @Override
                public void onComplete() {
                    Logger.debug("uploadCheckinsCheckouts.onComplete");
                    // onComplete follows onNext directly and does not wait for the delete
                    // callback, so the caller may get onSuccess before the records are removed.
                    callback.onSuccess();
                }
            });
        }else {
            // No checkins/checkouts to upload so just continue...
            callback.onSuccess();
        }
    }

    /**
     * Posts each damage report that has no server id yet and stores the returned id on it. That id
     * marks the report as sent and makes it eligible for uploadDamageReportImages.
     */
    public void uploadDamageReports(OnUploadDamageReportResponseListener callback) {

        // The null filter skips reports that already have a server id, so a report accepted on an
        // earlier run is not posted again.
        List<RealmUpstreamDamageReport> reports = RealmUpstreamHelper.getInstance().findSorted(RealmUpstreamDamageReport.class, "created",
                1,
        new RealmRepository.RealmFilter<>("foreignDamageReportId", String.class, RealmRepository.RealmFilter.NullOperator.IS_NULL));
        if(reports != null && reports.size() > 0) {
            // fromIterable emits on the io scheduler, and observeOn moves each report to the main
            // thread before flatMap builds its request. flatMap subscribes to every request at
            // once, so results arrive in response order, not in the "created" order of the list.
            Observable.fromIterable(reports)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(input -> {
                        DamageReportRequest req = new DamageReportRequest(input);
                        // postDamageReport returns an Observable here. Each request runs on io and
                        // its answer comes back on the main thread, so onNext and the save below
                        // run on the main thread.
                        return BackendClient.getInstance(mContext).getService().postDamageReport(req)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(damageReport -> {
                                    // The server's id becomes the report's foreign id. This is
                                    // what removes it from the next query here and adds it to the
                                    // one in uploadDamageReportImages.
                                    input.setForeignDamageReportId(damageReport.getId());
                                    return Observable.just(input);
                                });
                    }, true)
                    .subscribe(new Observer<RealmUpstreamDamageReport>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // empty here
                        }

                        @Override
                        public void onNext(RealmUpstreamDamageReport input) {
                            // Each accepted report is saved with its new id. A failed save is only
                            // logged and does not reach the caller.
                            Logger.debug("uploadDamageReports.onNext: " + input.getForeignDamageReportId());
                            // save reports
                            RealmUpstreamHelper.getInstance().saveAsync(input, new RealmRepository.OperationCallback() {
                                @Override
                                public void success() {
                                    Logger.debug("uploadDamageReports.onNext.save.success");
                                }

                                @Override
                                public void failure(Throwable throwable) {
                                    Logger.debug("uploadDamageReports.onNext.save.onError: " + throwable.getMessage());
                                }
                            });
                        }

                        // Errors are delayed until every report has answered, so each accepted
                        // report keeps its server id and is not posted again.
                        @Override
                        public void onError(Throwable e) {
                            callback.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            Logger.debug("uploadDamageReports.onComplete()");
                            // Reached only when every report was accepted; with delayed errors a
                            // single rejection turns this into onError instead.
                            callback.onSuccess();
                        }
                    });
        } else {
            // Nothing to post, so the caller continues at once.
            callback.onSuccess();
        }
    }

    /**
     * Sends each queued damage-report update as a PUT and deletes the queued update after the
     * server accepts it. Errors are delayed until every update has answered, so accepted updates
     * are still removed when others fail.
     */
    public void uploadDamageReportUpdates(OnUploadDamageReportUpdatesResponseListener callback) {

        final List<RealmUpstreamUpdateDamageReport> updates = RealmUpstreamHelper.getInstance().getAll(RealmUpstreamUpdateDamageReport.class);
        if(updates != null && updates.size() > 0) {
            Observable.fromIterable(updates)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(input -> {
                        // Observable.create turns the enqueued Retrofit call into a single-item
                        // stream: the update's id on success, or an error.
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                DamageReportUpdateRequest req = new DamageReportUpdateRequest(input);
                                // The queued update's own id is used as the damage report id in
                                // the request path.
                                BackendClient.getInstance(mContext).getService().putDamageReport(input.getId(), req)
                                        .enqueue(new Callback<DamageReportUpdateResponse>() {
                                            @Override
                                            public void onResponse(Call<DamageReportUpdateResponse> call, Response<DamageReportUpdateResponse> response) {
                                                if(response.isSuccessful()) {
                                                    Logger.debug("uploadDamageReportUpdates.isSuccessful: " + input.getId());
                                                    // Emitting the id, not the update object, lets the
                                                    // observer delete the queued row by that value.
                                                    emitter.onNext(input.getId());
                                                    emitter.onComplete();
                                                } else {
                                                    Logger.debug("uploadDamageReportUpdates.onFailure: " + response.message());
                                                    emitter.onError(new Exception(response.message()));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<DamageReportUpdateResponse> call, Throwable t) {
                                                Logger.debug("uploadDamageReportUpdates.onFailure: " + t.getMessage());
                                                emitter.onError(t);
                                            }
                                        });
                            }
                        });
                    }, true)
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String id) {
                            Logger.debug("uploadDamageReportUpdates.onNext: " + id);
                            // deleteFirst removes one row whose id matches. If several queued
                            // updates share an id, each accepted request removes one of them.
                            RealmUpstreamHelper.getInstance().deleteFirst(RealmUpstreamUpdateDamageReport.class, new RealmRepository.OperationCallback() {
                                @Override
                                public void success() {
                                    Logger.debug("uploadDamageReportUpdates.onNext.delete.success");
                                }

                                @Override
                                public void failure(Throwable throwable) {
                                    Logger.debug("uploadDamageReportUpdates.onNext.delete.fail: " + throwable.getMessage());
                                }
                            }, new RealmRepository.RealmFilter<>("id", String.class, id));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug("uploadDamageReportUpdates.onError");
                            // With delayed errors this runs after every update has answered;
                            // rejected updates stay queued for the next run.
                            callback.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            Logger.debug("uploadDamageReportUpdates.onComplete");
                            callback.onSuccess();
                        }
                    });
        } else {
            callback.onSuccess();
        }
    }

    /**
     * For each report that already has a server id, uploads its images to that id and deletes each
     * sent image record and file. The report record itself is removed once no images remain on it.
     */
    public void uploadDamageReportImages(OnUploadDamageReportImageResponseListener callback) {
        // Only reports that uploadDamageReports has given a server id are picked, so images are
        // never sent for a report the server does not have yet.
        final List<RealmUpstreamDamageReport> input = RealmUpstreamHelper.getInstance().findFiltered(
                RealmUpstreamDamageReport.class,
        new RealmRepository.RealmFilter<>("foreignDamageReportId", String.class, RealmRepository.RealmFilter.NullOperator.IS_NOT_NULL));
        if(input != null && input.size() > 0) {
            Observable.fromIterable(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(report -> {
                        // This flatMap is used without the delay-errors flag. The first failing
                        // report ends the stream and calls onError while other uploads may still
                        // be in flight.
                        return Observable.create(new ObservableOnSubscribe<RealmUpstreamDamageReport>() {
                            @Override
                            public void subscribe(ObservableEmitter<RealmUpstreamDamageReport> emitter) throws Exception {

                                // A report with a null or empty image list skips the requests and
                                // is passed on directly.
                                if(report.getImages() != null && report.getImages().size() > 0) {
                                    // The report is passed on once all of its images are uploaded.
                                    final AtomicInteger left = new AtomicInteger(report.getImages().size());
                                    // All image requests for the report are started together, so
                                    // their answers can arrive in any order.
                                    for (RealmUpstreamDamageReportImage image : report.getImages()) {
                                        DamageReportImageRequest request = new DamageReportImageRequest(image);

                                        // Images are posted under the server's report id, not the
                                        // local one.
                                        BackendClient.getInstance(mContext).getService()
                                                .postDamageReportImage(report.getForeignDamageReportId(), request)
                                                .enqueue(new Callback<DamageReportImageResponse>() {
                                                    @Override
                                                    public void onResponse(Call<DamageReportImageResponse> call, Response<DamageReportImageResponse> response) {
                                                        if (response.isSuccessful()) {
                                                            Logger.debug("Successfully uploaded image: " + image.getId());
                                                            // delete the uploaded image record
                                                            RealmUpstreamHelper.getInstance().deleteFirst(
                                                                    RealmUpstreamDamageReportImage.class,
                                                                    new RealmRepository.OperationCallback() {
                                                                        @Override
                                                                        public void success() {
                                                                            Logger.debug("Successfully deleted image: " + image.getId());
                                                                            // decrementAndGet is atomic, so answers racing from
                                                                            // different images still emit the report exactly
                                                                            // once.
                                                                            if (left.decrementAndGet() == 0) {
                                                                                emitter.onNext(report);
                                                                                emitter.onComplete();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void failure(Throwable throwable) {
                                                                            Logger.debug("Error during delete image: " + throwable.getMessage());
                                                                            // tryOnError is used because several images can fail
                                                                            // for one report; after the first error the emitter
                                                                            // is finished, and later errors are dropped instead
                                                                            // of raised.
                                                                            emitter.tryOnError(throwable);
                                                                        }
                                                                    },
                                                                    new RealmRepository.RealmFilter<>("id", String.class, image.getId()));

                                                            // delete the stored image
                                                            try {
                                                                // The file is removed as soon as the upload
                                                                // succeeds, while the record delete is still
                                                                // pending. A null path or any other exception here
                                                                // is only logged.
                                                                File deleteFile = new File(image.getPath());
                                                                if (deleteFile.exists() && deleteFile.delete()) {
                                                                    Logger.debug("Successfully deleted image on disk: " + image.getPath());
                                                                }
                                                            } catch (Exception e) {
                                                                Logger.debug(e.getMessage());
                                                            }
                                                        } else {
                                                            // A rejected image leaves the report unemitted, so
                                                            // it stays queued. Images already accepted have had
                                                            // their records deleted and are not sent again.
                                                            emitter.tryOnError(new Exception(response.message()));
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<DamageReportImageResponse> call, Throwable t) {
                                                        emitter.tryOnError(t);
                                                    }
                                                });
                                    }
                                } else {
                                    // there is no images left
                                    emitter.onNext(report);
                                    // A report without images is passed on at once, so the
                                    // observer can delete it.
                                    emitter.onComplete();
                                }

                            }
                        });
                    })
                    .subscribe(new Observer<RealmUpstreamDamageReport>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // empty
                        }

                        @Override
                        public void onNext(RealmUpstreamDamageReport input) {
                            Logger.debug("uploadDamageReportImages.onNext: " + input.toString());
                            // The report record is deleted only when its image list reads as empty
                            // at this point. A report that still lists images stays queued and is
                            // handled again on a later run.
                            if(input.getImages() == null || input.getImages().size() <= 0) {
                                RealmUpstreamHelper.getInstance().deleteFirst(
                                        RealmUpstreamDamageReport.class,
                                        new RealmRepository.OperationCallback() {
                                            @Override
                                            public void success() {
                                                Logger.debug("uploadDamageReportImages.onNext.delete.success");
                                            }

                                            @Override
                                            public void failure(Throwable throwable) {
                                                Logger.debug("uploadDamageReportImages.onNext.delete.fail: " + throwable.getMessage());
                                            }
                                        },
                                        new RealmRepository.RealmFilter<>("id", String.class, input.getId()));

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug("uploadDamageReportImages.onError");
                            // Reached on the first failure, since errors are not delayed in this
                            // pipeline.
                            callback.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            Logger.debug("uploadDamageReportImages.onComplete");
                            callback.onSuccess();
                        }
                    });
        } else {
            // No report has a server id yet, so there is nothing to upload.
            callback.onSuccess();
        }
    }

    /**
     * Posts queued prechecks ordered by "created", one per request, and after each success deletes
     * its result items, its results and then the precheck itself. A rejected precheck is reported
     * once all the others have answered.
     */
    public void uploadPrechecks(OnUploadPrechecksResponseListener callback) {
        // Sorted by "created"; all requests are then started together through flatMap, so
        // completion order follows the server's answers.
        final List<RealmUpstreamPrecheck> input = RealmUpstreamHelper.getInstance().findSorted(RealmUpstreamPrecheck.class, "created", 1);
        if(input != null && input.size() > 0) {
            Logger.debug(TAG, "Prechecks to upload: " + input.size());
            Observable.fromIterable(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(precheck -> {
                        return Observable.create(new ObservableOnSubscribe<RealmUpstreamPrecheck>() {
                            @Override
                            public void subscribe(ObservableEmitter<RealmUpstreamPrecheck> emitter) throws Exception {

                                // Each precheck is sent alone, wrapped in a one-element list, so
                                // one rejected precheck does not hold back the others.
                                PrecheckRequest request = new PrecheckRequest(new ArrayList<RealmUpstreamPrecheck>() {{
                                    add(precheck);
                                }});

                                BackendClient.getInstance(mContext).getService()
                                        .postPrecheck(request)
                                        .enqueue(new Callback<PrecheckResponse>() {
                                            @Override
                                            public void onResponse(Call<PrecheckResponse> call, Response<PrecheckResponse> response) {
                                                // Any 2xx answer counts as accepted; the response
                                                // body is not inspected.
                                                if (response.isSuccessful()) {
                                                    emitter.onNext(precheck);
                                                    emitter.onComplete();
                                                } else {
                                                    // The precheck stays queued; with delayed errors the
                                                    // other prechecks still finish before onError.
                                                    emitter.onError(new Exception(response.message()));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<PrecheckResponse> call, Throwable t) {
                                                emitter.onError(t);
                                            }
                                        });
                            }
                        });
                    }, true)
                    .subscribe(new Observer<RealmUpstreamPrecheck>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // empty
                        }

                        @Override
                        public void onNext(final RealmUpstreamPrecheck input) {

                            Logger.debug("uploadPrechecks.onNext.success");

                            //Make list of checkPrecheck IDs to delete...
                            final List<String> precheckIds = new ArrayList<>();
                            final List<String> precheckInputIds = new ArrayList<>();

                            // collect the ids of the precheck results and their items

                            // result
                            if(input.getItems() != null) {
                                // Assumes each result's input item list is non-null. Items and
                                // results are collected so the rows stored beside the upstream
                                // precheck are removed with it.
                                for (RealmPrecheckResult result : input.getItems()) {
                                    // results
                                    for (RealmPrecheckResultItem item : result.getInputItems()) {
                                        precheckInputIds.add(item.getId());
                                    }
                                    precheckIds.add(result.getId());
                                }
                            }

                            // Result items are deleted before their results, and the precheck
                            // record goes last. The calls are only started in that order; no
                            // delete waits for the previous one's callback.
                            RealmUpstreamHelper.getInstance().deleteWhereIn(RealmPrecheckResultItem.class, "id", precheckInputIds,
                                    new RealmRepository.OperationCallback() {
                                        @Override
                                        public void success() {
                                            Logger.debug("uploadPrechecks.onNext.RealmPrecheckResultItem.deleteAllEqual.success");
                                        }

                                        @Override
                                        public void failure(Throwable e) {
                                            Logger.error(TAG, "uploadPrechecks.onNext.RealmPrecheckResultItem.deleteAllEqual.failure: " + e.getMessage());
                                        }
                                    });

                            // Results are matched by the ids collected above; a failure is logged
                            // at error level and not reported to the caller.
                            RealmUpstreamHelper.getInstance().deleteWhereIn(RealmPrecheckResult.class, "id", precheckIds,
                                    new RealmRepository.OperationCallback() {
                                        @Override
                                        public void success() {
                                            Logger.debug("uploadPrechecks.onNext.RealmPrecheckResult.deleteAllEqual.success");
                                        }

                                        @Override
                                        public void failure(Throwable e) {
                                            Logger.error(TAG, "uploadPrechecks.onNext.RealmPrecheckResult.deleteAllEqual.failure: " + e.getMessage());
                                        }
                                    });

                            // and delete the upstreamprecheck
                            RealmUpstreamHelper.getInstance().deleteFirst(RealmUpstreamPrecheck.class, new RealmRepository.OperationCallback() {
                                @Override
                                public void success() {
                                    Logger.debug("uploadPrechecks.onNext.RealmUpstreamPrecheck.delete.success");
                                }

                                @Override
                                public void failure(Throwable e) {
                                    // A failed delete leaves the precheck queued, so it would be
                                    // posted again on the next run.
                                    Logger.error(TAG, "uploadPrechecks.onNext.RealmUpstreamPrecheck.delete.failure: " + e.getMessage());
                                }
                            }, new RealmRepository.RealmFilter<>("id", String.class, input.getId()));

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug("uploadPrechecks.onError");
                            // Called once, after every precheck has answered, because errors are
                            // delayed.
                            callback.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            Logger.debug("uploadPrechecks.onCompleted");
                            // All prechecks were accepted; the deletes started in onNext may still
                            // be running.
                            callback.onSuccess();
                        }
                    });
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Posts each queued machine image to its machine and removes the queued entry by id after the
     * server accepts it; a failure is reported with onError once every image has answered.
     */
    public void uploadMachineImages(OnUploadMachineImageResponseListener callback) {
        // Reads every queued machine image; there is no ordering or filter.
        List<RealmUpstreamMachineImage> input = RealmUpstreamHelper.getInstance().getAll(RealmUpstreamMachineImage.class);
        if(input != null && input.size() > 0) {
            Observable.fromIterable(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(image -> {
                        return Observable.create(new ObservableOnSubscribe<RealmUpstreamMachineImage>() {
                            @Override
                            public void subscribe(ObservableEmitter<RealmUpstreamMachineImage> emitter) throws Exception {
                                MachineImageRequest request = new MachineImageRequest(image);
                                // Each image is posted under its own machine id, so images for
                                // different machines go to different endpoints.
                                BackendClient.getInstance(mContext).getService()
                                        .postMachineImage(image.getMachineId(), request)
                                        .enqueue(new Callback<MachineImageResponse>() {
                                            @Override
                                            public void onResponse(Call<MachineImageResponse> call, Response<MachineImageResponse> response) {
                                                if(response.isSuccessful()) {
                                                    // The image object is emitted so the observer can
                                                    // delete its queued record by id.
                                                    emitter.onNext(image);
                                                    emitter.onComplete();
                                                } else {
                                                    emitter.onError(new Exception(response.message()));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<MachineImageResponse> call, Throwable t) {
                                                emitter.onError(t);
                                            }
                                        });
                            }
                        });

                    }, true)
                    .subscribe(new Observer<RealmUpstreamMachineImage>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // empty
                        }

                        @Override
                        public void onNext(RealmUpstreamMachineImage input) {
                            Logger.debug("uploadMachineImage.onNext: " + input.toString());
                            // The queued record is deleted by the image id. A failed delete is
                            // only logged and leaves the image to be posted again.
                            RealmUpstreamHelper.getInstance().deleteFirst(RealmUpstreamMachineImage.class, new RealmRepository.OperationCallback() {
                                @Override
                                public void success() {
                                    Logger.debug("uploadMachineImage.onNext.delete.success");
                                }

                                @Override
                                public void failure(Throwable throwable) {
                                    Logger.debug("uploadMachineImage.onNext.delete.fail: " + throwable.getMessage());
                                }
                            }, new RealmRepository.RealmFilter<>("id", String.class, input.getId()));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug("uploadMachineImage.onError");
                            // Because errors are delayed, accepted images have already been
                            // handled when the failure is reported.
                            callback.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            Logger.debug("uploadMachineImage.onComplete");
                            callback.onSuccess();
                        }
                    });
        } else {
            // The queue is empty, so the caller continues at once.
            callback.onSuccess();
        }
    }

}
