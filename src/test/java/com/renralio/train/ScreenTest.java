/*
 * Opens MainActivity for a signed-in user and checks its microphone permission flow and the shared
 * dialog helpers. The permission tests read the request intent the activity starts, then feed a
 * result straight into the PermissionFragment tagged with the activity's name. The dialog tests
 * record each listener callback's which value in clicks, so the final assertion checks the whole
 * order of button presses across three dialogs.
 */
package com.renralio.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.permission.PermissionFragment;

import com.renralio.train.app.main.view.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * MainActivity's microphone request and the base screen's dialogs, toast dialog, home and back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /**
     * Extra key under which the platform's permission request intent carries the requested names;
     * used to confirm that only RECORD_AUDIO is requested.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private MainActivity activity;
    private final List<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signIn("w13800000000");
    }

    /** Answers the pending microphone request the way the system would. */
    private void answer(int result) {
        // Consumes the next started activity, which must be a permission request; if none is
        // pending, the result is null and the assertion fails.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.getStringArrayExtra(NAMES));
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager()
                .findFragmentByTag("MainActivity");
        fragment.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{result});
        TestSupport.idle();
    }

    private View button(String side) {
        // Any side other than left or middle selects the right button.
        int id = side.equals("left") ? R.id.btn_custom_dialog_btn_left
                : side.equals("middle") ? R.id.btn_custom_dialog_btn_middle : R.id.btn_custom_dialog_btn_right;
        return activity.dialogCustomView.findViewById(id);
    }

    @Test
    public void deniedMicrophoneShowsDialogWhoseRetryAsksAgain() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(PackageManager.PERMISSION_DENIED);
        // A denial shows the custom dialog; its right button closes it and, as the second answer
        // call requires, issues a new request.
        assertTrue(activity.customDialog.isShowing());
        button("right").performClick();
        TestSupport.idle();
        assertFalse(activity.customDialog.isShowing());

        answer(PackageManager.PERMISSION_DENIED);
        assertTrue(activity.customDialog.isShowing());
        button("left").performClick();
        TestSupport.idle();
        assertFalse(activity.customDialog.isShowing());
        // The left button closes the dialog without starting another request.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A request with no listener, as one restored by the system, is answered and cleared.
        PermissionFragment orphan = PermissionFragment.newInstance(
                new ArrayList<>(Arrays.asList(Manifest.permission.RECORD_AUDIO)));
        activity.getFragmentManager().beginTransaction().add(orphan, "orphan").commitNow();
        orphan.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        // Answering removes the fragment even with no listener, so it does not linger in the
        // manager.
        assertNull(activity.getFragmentManager().findFragmentByTag("orphan"));
    }

    @Test
    public void grantedMicrophoneShowsNothing() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(PackageManager.PERMISSION_GRANTED);
        // With the permission granted no dialog was built, so the field stays null.
        assertNull(activity.customDialog);

        // An activity opened through TestSupport.openMain starts no permission request and has no
        // dialog.
        activity = TestSupport.openMain();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.customDialog);
    }

    /**
     * The xxhdpi qualifier fixes the density that the text-size check below depends on.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void dialogsHandTheirButtonsToTheListener() {
        activity = TestSupport.openMain();
        // A title, a message and two button labels leave the middle button hidden.
        AlertDialog dialog = activity.showDialog("提示", "内容", "取消", "确定", listener, true);
        assertTrue(dialog.isShowing());
        ViewGroup content = activity.dialogCustomView.findViewById(R.id.ll_custom_dialog_root);
        assertEquals(48f, ((TextView) content.getChildAt(0)).getTextSize(), 0.5f);  // 16 dp at density 3
        assertEquals("提示", ((TextView) activity.dialogTitleView.findViewById(R.id.ll_dialog_title)).getText());
        assertEquals(View.GONE, button("middle").getVisibility());
        // A second showDialog while one is showing returns the same instance, and the clicks that
        // follow go to the first listener: left gives BUTTON_NEGATIVE and right gives
        // BUTTON_POSITIVE.
        assertSame(dialog, activity.showDialog("别的", "内容", "否", "是", null, true));
        button("left").performClick();
        button("right").performClick();
        dialog.dismiss();

        // A null title hides the title view, and with only the middle label set, left and right
        // stay hidden; middle reports BUTTON_NEUTRAL.
        activity.showCustomDialog(null, new TextView(activity), null, "好", null, listener, false, true);
        assertEquals(View.GONE, activity.dialogTitleView.getVisibility());
        assertEquals(View.GONE, button("left").getVisibility());
        assertEquals(View.GONE, button("right").getVisibility());
        button("middle").performClick();
        dialog.dismiss();

        activity.showCustomDialog("三个", new TextView(activity), "左", "中", "右", listener, false, true);
        for (String side : new String[] {"left", "middle", "right"}) {
            assertEquals(View.VISIBLE, button(side).getVisibility());
        }
        button("left").performClick();
        button("middle").performClick();
        button("right").performClick();
        // Expected order: left and right of the two-button dialog, the single middle button, then
        // left, middle and right of the three-button dialog.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void toastDialogClosesAfterItsTime() {
        activity = TestSupport.openMain();
        // showToast shows a dialog that closes on its own later; waitFor is given the condition
        // that it has closed.
        activity.showToast("已保存");
        assertTrue(activity.toastDialog.isShowing());
        assertEquals("已保存", ((TextView) activity.toastView.findViewById(R.id.tv_toast_tip)).getText());
        TestSupport.waitFor(() -> !activity.toastDialog.isShowing());

        // With 0 as its time the dialog is still showing right after the call, and dismissToast
        // closes it at once.
        activity.showToastTimed("请稍候", 0);
        assertTrue(activity.toastDialog.isShowing());
        activity.dismissToast();
        assertFalse(activity.toastDialog.isShowing());
    }

    @Test
    public void homeItemFinishes() {
        activity = TestSupport.openMain();
        // The home item, the action bar's up id, is consumed and finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
