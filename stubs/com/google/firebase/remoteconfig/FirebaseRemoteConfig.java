package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which is not served here. Its server can't be had either: the
 * values the server publishes are held in memory and set only by a test's or an example's own call to
 * {@link #publishOnServer}; until then the server can't be reached and a fetch fails.
 * fetchAndActivate makes the published values the active ones; getString reads an active value or "".
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Map<String, String> published;
    private Map<String, String> active = Collections.emptyMap();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Plays the server's part: these values are what the next fetch gets; null makes the server
     * unreachable.
     */
    public void publishOnServer(Map<String, String> values) {
        published = values == null ? null : new HashMap<>(values);
    }

    /**
     * The settings are ignored in this stub, unlike Firebase, which applies them.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        if (published == null) {
            return Tasks.forException(new IOException("remote config server can't be reached"));
        }
        boolean changed = !published.equals(active);
        active = new HashMap<>(published);
        return Tasks.forResult(changed);
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
