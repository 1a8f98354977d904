// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): a small working replacement that
// fetches its values from a local Java properties file named by the system property "spbook.remoteconfig.file"
// (no file: no values, as with an empty template).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "spbook.remoteconfig.file";
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private volatile Properties active = new Properties();
    private volatile Properties fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the file on a worker thread. The task fails when the file is named but can't be read. */
    public Task<Void> fetch() {
        return Tasks.call(EXECUTOR, () -> {
            Properties p = new Properties();
            String path = System.getProperty(FILE_PROPERTY);
            if (path != null) {
                try (InputStream in = new FileInputStream(path)) {
                    p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            }
            fetched = p;
            return null;
        });
    }

    /** True when fetched values were made active. */
    public Task<Boolean> activate() {
        Properties p = fetched;
        if (p == null) return Tasks.forResult(false);
        fetched = null;
        active = p;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(EXECUTOR, v -> activate());
    }

    public String getString(String key) { return active.getProperty(key, DEFAULT_VALUE_FOR_STRING); }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) { return Boolean.parseBoolean(getString(key).trim()); }
}
