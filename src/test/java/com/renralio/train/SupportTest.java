/*
 * Each test starts from TestSupport.reset(). Worker-thread cases go through onOtherThread. The
 * tracker test removes its listener in finally because the tracker is the application's shared
 * instance and would otherwise keep it for later tests.
 */
package com.renralio.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import app.lifecycle.ActivityTracker;
import app.lifecycle.ArrayListProvider;
import app.log.Logger;
import app.util.ShowToastTask;
import app.util.ToastUtil;

import com.renralio.train.app.RenralioTrainApplication;
import com.renralio.train.app.login.LoginActivity;
import com.renralio.train.app.view.NoScrollViewPager;
import com.renralio.train.core.dao.bean.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Toasts, activity tracking, logging, the word database upgrade and the pager.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * join ensures the thread has posted its work before idle is called; without it idle could run
     * first and the assertions would see nothing.
     */
    private static void onOtherThread(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
        TestSupport.idle();
    }

    @Test
    public void toastsFromAnyThreadReplaceTheLastOne() throws InterruptedException {
        // A toast requested from a worker thread still appears; the next request cancels the
        // previous toast, as the isCancelled check on first shows.
        onOtherThread(() -> ToastUtil.showToastAsync("第一条"));
        Toast first = ShadowToast.getLatestToast();
        assertEquals("第一条", ShadowToast.getTextOfLatestToast());
        onOtherThread(() -> ToastUtil.showResToastAsync(R.string.upload_error));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_error),
                ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(first).isCancelled());

        Toast second = ShadowToast.getLatestToast();
        // A ShowToastTask posted directly shows a centred long toast and also cancels the one
        // before it.
        onOtherThread(() -> ToastUtil.mainHandler.post(new ShowToastTask("居中")));
        assertEquals("居中", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(shadowOf(second).isCancelled());
    }

    @Test
    public void trackerHearsForegroundAndBackground() {
        List<String> heard = new ArrayList<>();
        ActivityTracker.VisibilityListener listener = new ActivityTracker.VisibilityListener() {
            @Override
            public void onForeground() {
                heard.add("foreground");
            }

            @Override
            public void onBackground() {
                heard.add("background");
            }
        };
        ActivityTracker tracker = RenralioTrainApplication.lifecycleCallbacks;
        // Adding to the tracker's public listener list registers the listener directly.
        tracker.listeners.add(listener);
        try {
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            // setup reaches resume, so the tracker has recorded the activity and reported one
            // foreground event; stopping reports background, and destroy removes the activity from
            // the list.
            assertTrue(tracker.activities.contains(login.get()));
            assertEquals(Arrays.asList("foreground"), heard);
            login.pause().stop();
            assertEquals(Arrays.asList("foreground", "background"), heard);
            login.destroy();
            assertFalse(tracker.activities.contains(login.get()));
        } finally {
            tracker.listeners.remove(listener);
        }
    }

    @Test
    public void loggerWritesFromItsLevelUpAndHoldsTheListProvider() {
        // The provider map already holds an ArrayListProvider under ArrayList.class when the test
        // runs.
        assertTrue(Logger.getProviderMap().get(ArrayList.class) instanceof ArrayListProvider);
        ShadowLog.clear();
        Logger.log(Log.WARN, "训练", new Object[]{"上传", 3});
        // The VERBOSE call is expected to be dropped, so config.level is above VERBOSE here, while
        // the WARN call is logged as "上传 3".
        Logger.log(Log.VERBOSE, "训练", new Object[]{"太细"});
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("训练");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("上传 3", logs.get(0).msg);
    }

    @Test
    public void versionOneWordDatabaseIsUpgradedInPlace() {
        // The file name follows the user id plus _3 pattern that signIn opens.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("w13700000000_3");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Version 1 layout: the four STATUS columns but no SCORE columns.
        old.execSQL("CREATE TABLE WORD (_id INTEGER PRIMARY KEY, NO INTEGER NOT NULL, CN TEXT, SPELL TEXT,"
                + " TONE1 TEXT, TONE2 TEXT, TONE3 TEXT, TONE4 TEXT, STATUS1 INTEGER NOT NULL,"
                + " STATUS2 INTEGER NOT NULL, STATUS3 INTEGER NOT NULL, STATUS4 INTEGER NOT NULL)");
        old.execSQL("INSERT INTO WORD VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{1, 1, "妈", "ma", "mā", "má", "mǎ", "mà", 1, 1, -1, 0});
        // Marking version 1 makes the open helper take its upgrade path when signIn opens the
        // database at schema version 2.
        old.setVersion(1);
        old.close();

        TestSupport.signIn("w13700000000");
        List<Word> words = RenralioTrainApplication.getDaoSession().getWordDao().loadAll();
        assertEquals(1, words.size());
        Word word = words.get(0);
        assertEquals("妈 mà", word.getCn() + " " + word.getTone4());
        // The old row keeps its statuses 1, 1, -1 and 0, and the four added score columns read 0.
        assertEquals(Arrays.asList(1, 1, -1, 0, 0, 0, 0, 0), Arrays.asList(word.getStatus1(),
                word.getStatus2(), word.getStatus3(), word.getStatus4(), word.getScore1(),
                word.getScore2(), word.getScore3(), word.getScore4()));
    }

    private static void swipe(View view) {
        // Moves the pointer left from x 400 to 50 over five events, a drag that pages forward once
        // swiping is enabled.
        float[] xs = {400, 350, 250, 150, 50};
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 10, 0));
    }

    @Test
    public void pagerSwipesOnlyWhenScrollableAndFitsItsTallestPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // wrapContent set to true makes the pager measure to its tallest page instead of taking
        // the AT_MOST limit.
        NoScrollViewPager pager = new NoScrollViewPager(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.wrapContent, "true").build());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                // Pages are 40 and 80 pixels tall, so measuring to the tallest page gives 80.
                page.setMinimumHeight(40 * (position + 1));
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        TestSupport.idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        pager.layout(0, 0, 480, pager.getMeasuredHeight());
        assertEquals(80, pager.getMeasuredHeight());

        // Swiping is not yet enabled on this pager, so the drag leaves it on page 0.
        swipe(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // Without animation setCurrentItem jumps at once, so scrollX equals one page width, 480.
        assertEquals(480, pager.getScrollX());
        // With animation on, switching back to 0 updates the current item while scrollX is still
        // 480, because the smooth scroll has not advanced yet.
        pager.setShowAnimation(true);
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(480, pager.getScrollX());

        pager.setShowAnimation(false);
        // Turning animation off and setting 0 again snaps the scroll back before swiping is
        // enabled.
        pager.setCurrentItem(0);
        pager.setScrollable(true);
        swipe(pager);
        // With scrolling enabled, the same drag moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
