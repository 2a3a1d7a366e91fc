/*
 * Drives the two-step sign-in screen under Robolectric: first an identity choice, then a phone
 * number. It checks the prompt shown when no identity is picked and that invalid numbers are
 * rejected with a toast. It checks that a valid number stores a prefixed user id, creates that
 * user's database with six fresh words and opens MainActivity. It also checks that a stored id
 * prefills both steps. Each test starts from TestSupport.reset().
 */
package com.renralio.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.util.UserPrefs;

import com.renralio.train.app.RenralioTrainApplication;
import com.renralio.train.app.login.LoginActivity;
import com.renralio.train.app.main.view.MainActivity;
import com.renralio.train.core.dao.bean.Word;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views are ready to click.
     */
    private void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Clicks the next button, then calls TestSupport.idle before the assertions read the screen.
     */
    private void next() {
        activity.findViewById(R.id.tv_next).performClick();
        TestSupport.idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void identityStepNeedsAChoice() {
        open();
        next();
        // Pressing next with no identity selected keeps the identity step on screen and shows this
        // toast.
        assertEquals("请选择您的身份", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.rg_identity).getVisibility());
        assertEquals(View.GONE, view(R.id.et_phone_number).getVisibility());

        ((RadioButton) view(R.id.rb_healthy)).setChecked(true);
        next();
        assertEquals(View.GONE, view(R.id.rg_identity).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.et_phone_number).getVisibility());
        assertEquals(activity.getString(R.string.please_type_your_number_so_as_to_get_award),
                ((TextView) view(R.id.tv_tip)).getText().toString());
    }

    private void signInAs(int identity, String phone) {
        open();
        ((RadioButton) view(identity)).setChecked(true);
        next();
        ((TextView) view(R.id.et_phone_number)).setText(phone);
        next();
    }

    @Test
    public void validNumberSavesUserAndFillsItsDatabase() {
        // Each case falls outside eleven digits starting with 1: empty, one with a letter, ten
        // digits, and a leading 2.
        for (String invalid : new String[]{"", "1380000000a", "1380000000", "23800000000"}) {
            ShadowToast.reset();
            signInAs(R.id.rb_healthy, invalid);
            // The rejected input is the assertion message, so a failure names it.
            assertEquals(invalid, "请输入您的电话号码", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }

        signInAs(R.id.rb_healthy, "13800000000");
        // The healthy identity gives the prefix w and the deaf identity gives m; the database file
        // name is that id followed by _3.
        assertEquals("w13800000000", UserPrefs.getPref("user_id"));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("w13800000000_3").exists());
        List<Word> words = RenralioTrainApplication.getDaoSession().getWordDao().loadAll();
        // A new user's database holds six words, each with all four statuses at zero.
        assertEquals(6, words.size());
        for (Word word : words) {
            assertEquals(0, word.getStatus1() + word.getStatus2() + word.getStatus3() + word.getStatus4());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        signInAs(R.id.rb_deaf, "13900000000");
        assertEquals("m13900000000", UserPrefs.getPref("user_id"));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("m13900000000_3").exists());
    }

    @Test
    public void returningUserIsPrefilled() {
        // commit writes synchronously, so the stored id is in place before open() creates the
        // activity.
        UserPrefs.prefs.edit().putString("user_id", "m13912345678").commit();
        open();
        assertTrue(((RadioButton) view(R.id.rb_deaf)).isChecked());
        assertFalse(((RadioButton) view(R.id.rb_healthy)).isChecked());
        // The m prefix selects the deaf button and is stripped to leave the bare number in the
        // field.
        assertEquals("13912345678", ((TextView) view(R.id.et_phone_number)).getText().toString());
    }
}
