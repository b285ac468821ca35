// Stand-in for the LaunchDarkly Android SDK (not served here), written from the app's callers.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.LDUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The process's feature-flag client. There is no flag service here: a flag answers the caller's
 * default until a test sets it with setFlagForTesting.
 */
public class LDClient {
    private static final Map<String, Boolean> flags = new HashMap<>();
    private static LDClient instance;
    private final LDConfig config;
    private volatile LDUser user;

    private LDClient(LDConfig config, LDUser user) {
        this.config = config;
        this.user = user;
    }

    /** Creates the single client, or returns the one already made; nothing to wait for, so it returns at once. */
    public static synchronized LDClient init(Application application, LDConfig config, LDUser user, int startWaitSeconds) {
        if (instance == null) {
            instance = new LDClient(config, user);
        }
        return instance;
    }

    /** Switches the user flags are evaluated for. */
    public void identify(LDUser user) {
        this.user = user;
    }

    public boolean boolVariation(String flagKey, boolean defaultValue) {
        synchronized (flags) {
            Boolean value = flags.get(flagKey);
            return value != null ? value : defaultValue;
        }
    }

    /** Sets a flag's value for every client in this process; null makes it answer its default again. */
    public static void setFlagForTesting(String flagKey, Boolean value) {
        synchronized (flags) {
            if (value == null) {
                flags.remove(flagKey);
            } else {
                flags.put(flagKey, value);
            }
        }
    }
}
