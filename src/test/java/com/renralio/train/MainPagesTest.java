/*
 * Exercises the three-page main screen for a signed-in healthy user: tip page 0, module page 1 and
 * word list page 2. setUp resets state, signs in and opens MainActivity through TestSupport. The
 * tests move through the pager with the start button and module rows. They check per-module word
 * counts and progress, back navigation from each page and behaviour after activity recreation.
 * They also check that a word counts as done only once all four of its tones are set.
 */
package com.renralio.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renralio.train.app.main.view.MainActivity;
import com.renralio.train.app.main.view.TrainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn("w13800000000");
        activity = TestSupport.openMain();
        pager = activity.findViewById(R.id.vp_main);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the pager starts on the tip page and that the start button moves it to page 1.
     */
    private void toModules() {
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.btn_start).performClick();
        TestSupport.idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tipButtonOpensModulesWithTheirCounts() {
        toModules();
        // The words split 2, 2, 1 and 1 across modules one to four, six in all, the same six that
        // LoginTest finds for this user.
        assertEquals("（共2字）", text(R.id.tv_total_1));
        assertEquals("0/2", text(R.id.progress_1));
        assertEquals("（共2字）", text(R.id.tv_total_2));
        assertEquals("（共1字）", text(R.id.tv_total_3));
        assertEquals("（共1字）", text(R.id.tv_total_4));
        assertEquals("0/1", text(R.id.progress_4));
    }

    @Test
    public void unitListsItsWordsAndBackReturns() {
        toModules();
        activity.findViewById(R.id.ll_module_2).performClick();
        TestSupport.idle();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView words = activity.findViewById(R.id.rv_words);
        // Module two has two words; child 0 shows the first word's spelling and character, and
        // child 1 shows the second word's third-tone spelling.
        assertEquals(2, words.getAdapter().getItemCount());
        TextView first = words.getChildAt(0).findViewById(R.id.tv_letter);
        assertEquals("yi 衣", first.getText().toString());
        TextView tone = words.getChildAt(1).findViewById(R.id.tv_tone3);
        assertEquals("lǚ", tone.getText().toString());

        // Back from the word list returns to modules without finishing; a second back on modules
        // finishes the activity.
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedScreenStillOpensUnitsAndGoesBack() {
        // Builds its own activity instead of the one from setUp, so recreate can be driven through
        // this controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.vp_main);
        toModules();
        // Recreation restores fragments without the navigators given to newInstance; the module
        // click must still reach page 2, and back must still step to page 1.
        activity = controller.recreate().get();
        pager = activity.findViewById(R.id.vp_main);
        activity.findViewById(R.id.ll_module_2).performClick();
        TestSupport.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_words)).getAdapter().getItemCount());
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(1, pager.getCurrentItem());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTipPageLeaves() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wordWithFourGreenTonesCountsAsDone() {
        toModules();
        activity.findViewById(R.id.ll_module_1).performClick();
        TestSupport.idle();
        // Reaches the TrainFragment at index 2 of the pager adapter's items to change statuses
        // directly through its view model.
        TrainFragment train = (TrainFragment) activity.mainFragment.pagerAdapter.items.get(2);
        // Word 1 gets tones 1 to 3 set to 1 and word 0 gets only tone 1, so no word has all four
        // tones yet and progress stays 0/2.
        for (int tone = 1; tone <= 3; tone++) {
            train.viewModel.updateWordStatus(1, tone, 1);
        }
        train.viewModel.updateWordStatus(0, 1, 1);
        TestSupport.idle();
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals("0/2", text(R.id.progress_1));

        activity.findViewById(R.id.ll_module_1).performClick();
        TestSupport.idle();
        // Setting word 1's fourth tone completes it, so progress rises to 1/2.
        train.viewModel.updateWordStatus(1, 4, 1);
        TestSupport.idle();
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals("1/2", text(R.id.progress_1));
    }
}
