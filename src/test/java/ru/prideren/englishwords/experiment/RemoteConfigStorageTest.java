/*
 * Checks RemoteConfigStorage against the in-memory FirebaseRemoteConfig: each test publishes
 * values, starts a fetch through fetch(), then watches the two wait Completables. The fetch
 * outcome reaches them only when the main looper is idled, and the computation scheduler is
 * swapped for a TestScheduler, so the completion wait's time limit moves only when the test
 * advances it.
 */
package ru.prideren.englishwords.experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigStorageTest {

    private final TestScheduler time = new TestScheduler();
    private Activity activity;

    @Before
    public void setUp() {
        // Any RemoteConfigStorage timer on the computation scheduler now waits for
        // time.advanceTimeBy, which the five-second test relies on.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Publishing comes before fetch, because fetchAndActivate copies what is published at that
     * moment; null makes it fail.
     */
    private RemoteConfigStorage fetch(Map<String, String> published) {
        FirebaseRemoteConfig.getInstance().publishOnServer(published);
        RemoteConfigStorage storage = new RemoteConfigStorage();
        storage.fetch(activity);
        return storage;
    }

    @Test
    public void fetchedValuesAreReadWithTheirDefaults() {
        RemoteConfigStorage storage = fetch(Map.of("onboarding", "TRUE", "words", "25", "seed", "9000000000", "title", "Hi", "bad", "x"));
        TestObserver<Void> success = storage.awaitFetchSuccess().test();
        TestObserver<Void> completion = storage.awaitFetchCompletion().test();
        // Neither wait is complete yet, because the outcome is handed over on the main looper.
        success.assertNotComplete();
        completion.assertNotComplete();
        shadowOf(Looper.getMainLooper()).idle();
        success.assertComplete();
        completion.assertComplete();

        assertEquals(true, storage.getBoolean("onboarding", false));
        // A value that is not a boolean reads as false, not as the default, while a missing key,
        // which the stub's getString returns as an empty string, gives the default.
        assertFalse(storage.getBoolean("title", true));
        assertEquals(true, storage.getBoolean("missing", true));
        assertEquals(25, storage.getInt("words", 1));
        assertEquals(1, storage.getInt("bad", 1));
        // 9000000000 is above Integer.MAX_VALUE, so getInt falls back to its default while getLong
        // reads it.
        assertEquals(1, storage.getInt("seed", 1));
        assertEquals(9000000000L, storage.getLong("seed", 1));
        assertEquals(7L, storage.getLong("bad", 7));
        assertEquals("Hi", storage.getString("title", "-"));
        assertEquals("-", storage.getString("missing", "-"));
    }

    @Test
    public void aFailedFetchFailsTheSuccessWaitButCompletesTheOther() {
        RemoteConfigStorage storage = fetch(null);
        TestObserver<Void> success = storage.awaitFetchSuccess().test();
        shadowOf(Looper.getMainLooper()).idle();
        success.assertError(RemoteConfigStorage.FetchException.class);
        storage.awaitFetchCompletion().test().assertComplete();
        assertEquals("-", storage.getString("title", "-"));
    }

    @Test
    public void completionWaitGivesUpAfterFiveSeconds() {
        RemoteConfigStorage storage = fetch(Map.of());
        // The main looper is never idled, so the outcome never arrives and only the time limit
        // ends the wait: after 4 s it is open, after 5 s complete.
        TestObserver<Void> completion = storage.awaitFetchCompletion().test();
        time.advanceTimeBy(4, TimeUnit.SECONDS);
        completion.assertNotComplete();
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        completion.assertComplete();
    }
}
