/*
 * Checks app entry. The package's launch intent resolves to LoginActivity, which opens on the
 * identity step. MainActivity started with a new AppSession finishes during onCreate and starts
 * LoginActivity.
 */
package com.renralio.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.lifecycle.AppSession;

import com.renralio.train.app.login.LoginActivity;
import com.renralio.train.app.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheIdentityChoice() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renralio.train");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // The launch intent is handed to the activity, so it starts as it would from the launcher.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rg_identity).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.et_phone_number).getVisibility());
    }

    @Test
    public void mainWithoutSessionGoesToLogin() {
        // A new AppSession replaces the shared instance before MainActivity is created, so no user
        // is signed in.
        AppSession.instance = new AppSession();
        // A device stops at onCreate for an activity that finishes there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
