// Stand-in for the LaunchDarkly Android SDK (not served here), written from the app's callers.
package com.launchdarkly.sdk.android;

/** Client settings: only the mobile key, which no flag service here checks. */
public final class LDConfig {
    private final String mobileKey;

    private LDConfig(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public static final class Builder {
        private String mobileKey;

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey);
        }
    }
}
