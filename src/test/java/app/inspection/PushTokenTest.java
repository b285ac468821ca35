/*
 * Checks that a signed-in device registers its push token. The test logs in through the
 * ServiceHandler and has MainPresenter post the push token. It then verifies that the reported
 * instance id, and the token the back end holds for that id, match the shadowed Firebase instance
 * id's values.
 */
package app.inspection;

import static org.junit.Assert.assertEquals;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.ShadowFirebaseInstanceId;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.google.gson.JsonObject;

import app.contract.PushTokenCallback;
import app.contract.HomeMarker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class)
public class PushTokenTest {

    @Before
    public void setUp() throws Exception {
        // Starts each test from a reset back end, so data from an earlier test cannot satisfy the
        // assertions.
        TestBackend.reset();
    }

    @Test
    public void signedInDeviceRegistersItsPushToken() {
        ServiceHandler serviceHandler = CalbenexOnApplication.getInstance().getServiceHandler();
        serviceHandler.authenticate("user@example.com", "user123", new ServiceHandler.OnAuthResponseListener() {
            public void onSubscriptionFailed() { }
            public void onSuccess(RealmAuth auth) { }
            public void onError(Throwable throwable, int statusCode) { }
        });
        // authenticate is asynchronous and its listener does nothing, so the test polls until
        // AuthHelper holds a token before posting.
        TestBackend.waitFor(() -> AuthHelper.getToken() != null);

        // Filled from the callback, with index 0 for the instance id and index 1 for the token;
        // the wait below polls on index 0.
        String[] registered = new String[2];
        new MainPresenter(new HomeMarker() { }, serviceHandler).postPushToken(new PushTokenCallback() {
            public void onPushToken(String instanceId, String token) {
                registered[0] = instanceId;
                registered[1] = token;
            }
            public void onSuccess() { }
            public void onError(Throwable throwable) { }
        });
        TestBackend.waitFor(() -> registered[0] != null);

        assertEquals(ShadowFirebaseInstanceId.INSTANCE_ID, registered[0]);
        // Looks up the device the back end stored under the instance id and compares the body
        // field deviceToken.
        JsonObject device = BackendStandIn.pushTokens().get(ShadowFirebaseInstanceId.INSTANCE_ID);
        assertEquals(ShadowFirebaseInstanceId.TOKEN, device.get("deviceToken").getAsString());
    }
}
