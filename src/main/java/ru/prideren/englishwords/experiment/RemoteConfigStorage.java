/*
 * Wraps Firebase Remote Config, exposing typed getters that fall back to a caller default when a
 * value is missing or unparsable. fetch publishes its progress into a shared status subject.
 * awaitFetchCompletion and awaitFetchSuccess turn that status into Completables, so callers can
 * wait for a fetch started elsewhere. Call fetch before awaiting; otherwise the subject still
 * holds NOT_STARTED.
 */
package ru.prideren.englishwords.experiment;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.reactivex.Completable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

public class RemoteConfigStorage {

    public static class FetchException extends Exception {}

    enum FetchStatus {
        NOT_STARTED,
        PROGRESS,
        SUCCESS,
        FAILED
    }

    /**
     * A BehaviorSubject replays the latest status to each new subscriber, so a late subscriber
     * still sees a fetch that has already ended. toSerialized makes onNext calls from different
     * threads reach subscribers one at a time.
     */
    private final Subject<FetchStatus> fetchState;
    private final FirebaseRemoteConfig remoteConfig;

    RemoteConfigStorage() {
        fetchState = BehaviorSubject.createDefault(FetchStatus.NOT_STARTED).toSerialized();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Cached values are reused for up to 3600 seconds (one hour) before another fetch reaches
        // the server.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build());
    }

    // Turns a failed fetch status into an error.
    static FetchStatus throwIfFailed(FetchStatus status) throws Exception {
        if (status == FetchStatus.FAILED) {
            throw new FetchException();
        }
        return status;
    }

    public void fetch(Activity activity) {
        if (remoteConfig == null) {
            return;
        }
        // PROGRESS is published first, so awaitFetchCompletion keeps waiting until the completion
        // or failure listener publishes a result.
        fetchState.onNext(FetchStatus.PROGRESS);
        // The activity-scoped listener is removed when the activity stops. On failure, this
        // listener and the failure listener below can both publish FAILED.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                fetchState.onNext(FetchStatus.SUCCESS);
            } else {
                fetchState.onNext(FetchStatus.FAILED);
            }
        }).addOnFailureListener(e -> {
            Log.d("Fetch_test", "failure");
            fetchState.onNext(FetchStatus.FAILED);
        });
    }

    public boolean getBoolean(String key, boolean defaultV) {
        if (remoteConfig == null) {
            return defaultV;
        }
        String s = remoteConfig.getString(key);
        // An empty string from Remote Config returns defaultV rather than being parsed.
        if (s.isEmpty()) {
            return defaultV;
        }
        // parseBoolean gives true only for "true" in any letter case; any other text, such as "1"
        // or "yes", gives false, not defaultV.
        return Boolean.parseBoolean(s);
    }

    public int getInt(String key, int defaultV) {
        if (remoteConfig == null) {
            return defaultV;
        }
        String s = remoteConfig.getString(key);
        if (s.isEmpty()) {
            return defaultV;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultV;
        }
    }

    public long getLong(String key, long defaultV) {
        if (remoteConfig == null) {
            return defaultV;
        }
        String s = remoteConfig.getString(key);
        if (s.isEmpty()) {
            return defaultV;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defaultV;
        }
    }

    public String getString(String key, String defaultV) {
        if (remoteConfig == null) {
            return defaultV;
        }
        String s = remoteConfig.getString(key);
        if (s.isEmpty()) {
            return defaultV;
        }
        return s;
    }

    public Completable awaitFetchCompletion() {
        if (remoteConfig == null) {
            return Completable.complete();
        }
        // Completes on the first status other than PROGRESS, including a replayed NOT_STARTED or
        // FAILED. Without one, it completes after 5 seconds, and errors complete too.
        return fetchState
                .filter(status -> status != FetchStatus.PROGRESS)
                .firstElement()
                .ignoreElement()
                .timeout(5L, TimeUnit.SECONDS, Completable.complete())
                .onErrorComplete();
    }

    public Completable awaitFetchSuccess() {
        if (remoteConfig == null) {
            return Completable.complete();
        }
        // throwIfFailed makes FAILED end the Completable with FetchException, while NOT_STARTED
        // and PROGRESS are filtered out. It has no timeout, so it waits until a fetch ends.
        return fetchState
                .map(RemoteConfigStorage::throwIfFailed)
                .filter(status -> status == FetchStatus.SUCCESS)
                .firstElement()
                .ignoreElement();
    }
}
