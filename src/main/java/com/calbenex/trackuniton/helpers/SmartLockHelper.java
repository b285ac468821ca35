/*
 * Saves, fetches and deletes a username and password through the Google Play services Credentials
 * API for one FragmentActivity. onCreate must run first, because it builds the GoogleApiClient
 * that every request uses. Requests and saves can open a system picker or prompt, and the host
 * activity must forward the result to onActivityResult. The resolving flag blocks a second picker
 * while one is open and survives recreation through onSaveInstanceState and onCreate. The last
 * fetched or saved credential is cached, both to skip repeated saves and to know what to delete.
 */
package com.calbenex.trackuniton.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class SmartLockHelper {

    private FragmentActivity activity;
    private GoogleApiClient apiClient;
    /**
     * The last credential fetched or built for saving; null before any, and again after a
     * successful delete.
     */
    private Credential credential;
    private boolean resolving = false;

    public SmartLockHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Needs a cached credential. The cache is cleared only when the delete succeeds, so after a
     * failure it is still there.
     */
    private void deleteCredential(final DeleteCallback callback) {
        Auth.CredentialsApi.delete(apiClient, credential)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        if (status.isSuccess()) {
                            credential = null;
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Caches the credential before notifying, so a later saveCredential with the same pair skips
     * the API call. The receiver is always told to log in automatically, whatever saved is.
     */
    private void handleCredential(Credential credential, boolean saved, CredentialReceiver receiver) {
        this.credential = credential;
        if (receiver != null) {
            receiver.onCredentialReceived(credential.getId(), credential.getPassword(), true);
        }
        List<IdToken> idTokens  = credential.getIdTokens();
        if(!idTokens.isEmpty()){
            IdToken idToken = idTokens.get(0);
        }
    }

    private void requestCredential(final RequestListener listener) {
        // Asks only for password credentials, with no ID tokens.
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setIdTokenRequested(false)
                .build();
        Auth.CredentialsApi.request(apiClient, request)
                .setResultCallback(new ResultCallback<CredentialRequestResult>() {
                    @Override
                    public void onResult(@NonNull CredentialRequestResult result) {
                        Status status = result.getStatus();
                        if (status.isSuccess()) {
                            handleCredential(result.getCredential(), false, listener);
                        } else {
                            // Request code 3 sends the picker's outcome to onActivityResult, where
                            // a chosen credential goes through handleCredential.
                            if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                                // The user has to select one of the saved credentials.
                                resolveStatus(status, 3, listener);
                            } else if (status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                                listener.onResolutionRequired();
                            } else {
                                listener.onRequestFailed();
                            }
                        }
                    }
                });
    }

    private void resolveStatus(Status status, int requestCode, RequestListener listener) {
        // While a picker is open this returns without calling the listener at all.
        if (resolving) {
            return;
        }
        // onNoCredential fires whether or not a picker was launched, and a pick arrives later
        // through onActivityResult. If launching throws, resolving stays false, so a later request
        // may try again.
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
                resolving = true;
            } catch (IntentSender.SendIntentException e) {
            }
        }
        listener.onNoCredential();
    }

    /**
     * Request codes not handled here return before resolving is cleared, so only the handled codes
     * end a resolution.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResolutionListener listener) {
        // Request codes: 1 comes from saving a credential, 2 and 3 from requesting one.
        switch (requestCode) {
            case 2:
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked credential comes in the result Intent under Credential.EXTRA_KEY;
                    // any result other than OK goes to onCancelled.
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    handleCredential(credential, requestCode == 2,
                            listener);
                } else {
                    listener.onCancelled();
                }
                break;
            case 1:
                String email = null;
                String password = null;
                // After a save prompt from saveCredential, credential already holds the pair that
                // was being saved, so reuse is true and that pair is reported on both success and
                // failure.
                boolean reuse = credential != null;
                if (reuse) {
                    email = credential.getId();
                    password = credential.getPassword();
                }
                if (resultCode == Activity.RESULT_OK) {
                    listener.onCredentialChosen(reuse, email, password);
                } else {
                    listener.onResolutionFailed(reuse, email, password);
                }
                break;
            default:
                return;
        }
        resolving = false;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restoring the flag keeps a picker that stays open across recreation from being
            // launched a second time.
            resolving = savedInstanceState.getBoolean("is_resolving");
        }
        // enableAutoManage connects the client when the activity starts and disconnects it when
        // the activity stops; the callbacks given here do nothing.
        apiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_resolving", resolving);
    }

    public void requestCredentialIfIdle(RequestListener listener) {
        // While a picker is open nothing happens, and the listener is not called.
        if (!resolving) {
            requestCredential(listener);
        }
    }

    public void saveCredential(final String username, final String password, boolean store,
                               final CredentialCallback callback) {
        if (store) {
            boolean changeCredential = true;
            // An unchanged pair reports onSaved at once with no API call; for example, with x and
            // y cached, saving x and y again goes straight to onSaved.
            if (this.credential != null && this.credential.getId().equals(username) &&
                    this.credential.getPassword().equals(password)) {
                changeCredential = false;
                callback.onSaved();
            }
            if (changeCredential) {
                // The cache is replaced before the save completes, so it holds the new pair even
                // if the save fails.
                credential = new Credential.Builder(username)
                        .setPassword(password).build();
                Auth.CredentialsApi.save(apiClient, credential)
                        .setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                if (status.isSuccess()) {
                                    callback.onSaved();
                                } else {
                                    // A failed save that has a resolution opens the save prompt
                                    // with request code 1, and its outcome comes through
                                    // onActivityResult instead of this callback; without a
                                    // resolution, onError is called.
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(activity,
                                                    1);
                                        } catch (IntentSender.SendIntentException e) {
                                        }
                                    } else {
                                        callback.onError();
                                    }
                                }
                            }
                        });
            }
        } else {
            // When not storing, onSaveRequired is called if nothing is cached; otherwise the
            // cached credential is deleted first and the typed pair is passed to the outcome
            // callback.
            if (credential == null) {
                callback.onSaveRequired(username, password);
            } else {
                deleteCredential(new DeleteCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onCredentialReplaced(username, password);
                    }

                    @Override
                    public void onFailure() {
                        callback.onDeleteFailed(username, password);
                    }
                });
            }
        }
    }

    /**
     * Private base that carries the success callback shared by RequestListener and
     * ResolutionListener.
     */
    private interface CredentialReceiver {

        void onCredentialReceived(String email, String password, boolean autoLogin);
    }


    public interface DeleteCallback {

        void onSuccess();

        void onFailure();
    }


    /**
     * Gets onCredentialReceived when a request succeeds, and one of the other three methods
     * otherwise.
     */
    public interface RequestListener extends CredentialReceiver {

        void onNoCredential();

        void onRequestFailed();

        void onResolutionRequired();
    }


    /**
     * Fed by onActivityResult: codes 2 and 3 give onCredentialReceived or onCancelled, and code 1
     * gives onCredentialChosen or onResolutionFailed.
     */
    public interface ResolutionListener extends CredentialReceiver {

        void onCredentialChosen(boolean reuse, String oldEmail, String oldPassword);

        void onResolutionFailed(boolean reuse, String oldEmail, String oldPassword);

        void onCancelled();
    }


    /**
     * Outcomes of saveCredential: onSaved or onError when storing; onCredentialReplaced,
     * onDeleteFailed or onSaveRequired when not storing.
     */
    public interface CredentialCallback {

        void onSaved();

        void onCredentialReplaced(String username, String password);

        void onDeleteFailed(String username, String password);

        void onSaveRequired(String username, String password);

        void onError();
    }
}
