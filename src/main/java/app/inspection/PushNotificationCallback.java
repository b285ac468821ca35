/*
 * Turns the Retrofit reply to a push-token registration into PushTokenCallback calls. Any HTTP
 * response, including an error status, counts as success and reports the instance id and token
 * kept from the Firebase lookup. Only a call that fails without a response goes to onError.
 */
package app.inspection;

import com.google.firebase.iid.InstanceIdResult;
import com.calbenex.trackuniton.models.datamodel.response.PushNotificationResponse;

import app.contract.PushTokenCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PushNotificationCallback implements Callback<PushNotificationResponse> {

    final PushTokenCallback callback;
    /**
     * Kept from the lookup so that onResponse can report the same id and token that were sent.
     */
    final InstanceIdResult instanceIdResult;

    PushNotificationCallback(PushTokenCallback callback, InstanceIdResult instanceIdResult) {
        this.callback = callback;
        this.instanceIdResult = instanceIdResult;
    }

    @Override
    public void onFailure(Call<PushNotificationResponse> call, Throwable t) {
        callback.onError(t);
    }

    @Override
    public void onResponse(Call<PushNotificationResponse> call, Response<PushNotificationResponse> response) {
        callback.onPushToken(instanceIdResult.getId(), instanceIdResult.getToken());
    }
}
