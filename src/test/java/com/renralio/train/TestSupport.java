package com.renralio.train;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import app.lifecycle.AppSession;
import app.util.UserPrefs;

import com.renralio.train.app.RenralioTrainApplication;
import com.renralio.train.app.main.view.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: static state carried between tests, signing in, and waiting for other threads.
 */
public final class TestSupport {

    /** Statics outlive a test inside one sandbox; each test starts signed out. */
    public static void reset() {
        RenralioTrainApplication.daoSession = null;
        AppSession.instance = null;
        RenralioTrainApplication.lifecycleCallbacks.startedCount = 0;
        RenralioTrainApplication.lifecycleCallbacks.activities.clear();
    }

    /** What a finished login leaves behind: the saved user, its database and a live session. */
    public static void signIn(String userId) {
        UserPrefs.prefs.edit().putString("user_id", userId).commit();
        RenralioTrainApplication.initDaoSession();
        AppSession.instance = new AppSession();
        AppSession.instance.processState = 2;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock moved on by this much. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A signed-in user's MainActivity, the microphone already allowed. */
    public static MainActivity openMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
