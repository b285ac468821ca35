// Stand-in for the LaunchDarkly Android SDK (not served here), written from the app's callers.
package com.launchdarkly.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** The user flags are evaluated for: a key, an anonymous mark and custom attributes (kept, not read: no targeting here). */
public final class LDUser {
    private final String key;
    private final boolean anonymous;
    private final Map<String, String> custom;

    private LDUser(Builder b) {
        this.key = b.key;
        this.anonymous = b.anonymous;
        this.custom = new LinkedHashMap<>(b.custom);
    }

    public static final class Builder {
        private final String key;
        private boolean anonymous;
        private final Map<String, String> custom = new LinkedHashMap<>();

        public Builder(String key) {
            this.key = key;
        }

        public Builder anonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        public Builder custom(String name, String value) {
            custom.put(name, value);
            return this;
        }

        public LDUser build() {
            return new LDUser(this);
        }
    }
}
