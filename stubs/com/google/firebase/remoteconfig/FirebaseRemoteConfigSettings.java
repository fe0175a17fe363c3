package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings (not served here). The stand-in's fetch has no
 * server to spare, so the minimum fetch interval is taken and not used.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        /**
         * Ignored here, unlike Firebase.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
