/*
 * Keeps one static LaunchDarkly client for feature-flag checks. initialize starts it for an
 * anonymous user. identifyUser later switches the evaluation to the signed-in account with extra
 * attributes. isFlagEnabled reads boolean flags by the keys in FeatureFlags.
 */
package com.calbenex.trackuniton.helpers;

import com.launchdarkly.sdk.LDUser;
import com.launchdarkly.sdk.android.LDClient;
import com.launchdarkly.sdk.android.LDConfig;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;

public class LaunchDarklyManager {
    private static LDClient client;
    private static LDUser currentUser;

    public static class FeatureFlags {
        public static String allowChat = "allow-chat";
        public static String allowOperatorDamageStatus= "allow-operator-to-change-damage-report-status";
    }

    /**
     * Returns false before initialize has run, and whenever the flag has no boolean value, because
     * false is the default passed to boolVariation.
     */
    public static boolean isFlagEnabled(String featureFlag) {
        if (client != null) {
            return client.boolVariation(featureFlag, false);
        } else {
            return false;
        }
    }

    public static void initialize() {
        LDConfig.Builder ldConfigBuilder = new LDConfig.Builder();
        ldConfigBuilder.mobileKey("YOUR_LAUNCHDARKLY_MOBILE_KEY");
        LDConfig ldConfig = ldConfigBuilder.build();

        LDUser.Builder userBuilder = new LDUser.Builder("UNKNOWN");
        userBuilder.anonymous(true);
        LDUser user = userBuilder.build();
        LaunchDarklyManager.currentUser = user;
        int startWaitSeconds = 5;

        // init waits up to startWaitSeconds for flag values, so the calling thread can block for
        // as long as 5 seconds.
        client = LDClient.init(CalbenexOnApplication.getInstance(), ldConfig, user, startWaitSeconds);
    }

    public static void identifyUser(RealmAuth realmAuth) {
        LDUser.Builder userBuilder = new LDUser.Builder(realmAuth.getRealId());
        userBuilder.custom("customerId", realmAuth.getCustomerId());
        userBuilder.custom("userId", realmAuth.getId());
        userBuilder.custom("apiVersion", "1.0.0");
        userBuilder.custom("appVersion", "1.3.5");
        userBuilder.custom("appPlatform", "android");
        userBuilder.custom("appBrandname", "ExampleBrand");

        LDUser user = userBuilder.build();
        currentUser = user;
        // currentUser is updated even when there is no client, but identify is sent only to an
        // existing client.
        if (client != null){
            client.identify(user);
        }
    }
}
