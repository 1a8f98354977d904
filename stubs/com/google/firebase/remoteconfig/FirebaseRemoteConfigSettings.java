// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): a small working replacement that
// fetches its values from a local Java properties file named by the system property "spbook.remoteconfig.file"
// (no file: no values, as with an empty template).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    FirebaseRemoteConfigSettings(Builder b) { minimumFetchIntervalInSeconds = b.interval; }

    public long getMinimumFetchIntervalInSeconds() { return minimumFetchIntervalInSeconds; }

    public static class Builder {
        long interval = 43200;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) { interval = seconds; return this; }
        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(this); }
    }
}
