package app.inspection;

import com.calbenex.trackuniton.models.datamodel.response.PatchPushNotificationResponse;

import app.contract.PushTokenCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the Retrofit reply to unregistering a push token into PushTokenCallback calls. Any HTTP
 * response, whatever its status, reports onSuccess with no data, and only a call that fails
 * without a response reaches onError.
 */
class UnregisterPushCallback implements Callback<PatchPushNotificationResponse> {

    final PushTokenCallback callback;

    UnregisterPushCallback(PushTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<PatchPushNotificationResponse> call, Throwable t) {
        callback.onError(t);
    }

    @Override
    public void onResponse(Call<PatchPushNotificationResponse> call, Response<PatchPushNotificationResponse> response) {
        callback.onSuccess();
    }

}
