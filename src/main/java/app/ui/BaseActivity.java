/*
 * Base class for the app's screens. On create it checks the shared session, and if the session is
 * unset it sends the user to the login screen; otherwise it runs the subclass hooks and sets up
 * the status bar. On resume it rescales the display metrics to a 360-unit-wide design. It offers
 * one reusable custom dialog and one reusable toast dialog, each built lazily on the UI thread and
 * kept in fields. Timed toasts close through a shared Timer and ToastDismissTask, and onDestroy
 * dismisses both dialogs and cancels the timer. Back presses and the toolbar home item both go
 * through handleBack.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.log.Logger;
import app.lifecycle.AppSession;
import app.util.AppliedDensity;

import com.renralio.train.R;
import com.renralio.train.app.login.LoginActivity;

import java.util.Timer;

/**
 * 通用 Activity 基类：状态栏、全局字号等比缩放、Toast/Dialog、权限回调等。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Volatile because showCustomDialog reads it on the calling thread while the dialog is built
     * inside runOnUiThread; the two views below are built with it and reused.
     */
    public volatile AlertDialog customDialog = null;
    public View dialogTitleView = null;
    public View dialogCustomView = null;
    public AlertDialog toastDialog = null;
    public View toastView = null;
    public Timer toastTimer = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh session starts with processState -1, so the check below redirects unless that
        // value has been changed since.
        if(null==AppSession.instance){
            AppSession.instance=new AppSession();
        }
        // 会话状态丢失（进程被回收后重建）时回到登录页
        if(-1==AppSession.instance.processState){
            Logger.log(Log.INFO, Logger.Category.DEFAULT,new Object[]{"find app killed"});
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // The hooks are reached only when the session is present, in this order: views first, then
        // status bar, events and data.
        initViews();
        setupStatusBar();
        bindEvents();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //配置字体大小
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float oldDensity=dm.density;
        float oldScaledDensity=dm.scaledDensity;
        // Nothing changes when the metrics already match the values last applied, so repeated
        // resumes do no work.
        if(oldDensity !=AppliedDensity.density || oldScaledDensity!=AppliedDensity.scaledDensity ){
            // Example: a width of 1080 px gives density 3.0 and densityDpi 480; with old density
            // 2.75 and old scaledDensity 2.75, the new scaledDensity is 3.0, which keeps the
            // user's font scale.
            final float newDensity=(dm.widthPixels/360f);
            final int newDensityDpi= (int) (newDensity*160);
            final float newScaledDensity=(newDensity/oldDensity)*oldScaledDensity;
            if(newDensity<oldDensity){
                //新密度小于当前密度时不做调整
            }else{
                // Writes into the resources' own DisplayMetrics, so later dp and sp conversions
                // use the new values; AppliedDensity records them so the next resume can skip.
                dm.density=newDensity;
                dm.densityDpi=newDensityDpi;
                dm.scaledDensity=newScaledDensity;
                AppliedDensity.density=newDensity;
                AppliedDensity.scaledDensity=newScaledDensity;
                Window window = getWindow();
                View decorView = window.getDecorView();
                // Redraws the window so views already on screen pick up the new metrics.
                decorView.invalidate();
            }
        }
    }

    /**
     * Empty hooks for subclasses: initViews, bindEvents and initData run from onCreate, and
     * onPostCreateHook runs from onPostCreate.
     */
    public void initViews() {
    }

    public void bindEvents() {
    }

    public void initData() {
    }

    public void onPostCreateHook() {
    }

    /**
     * Called when the back key reaches the toast dialog.
     */
    public void onToastCancel(){}

    /**
     * If the dialog is already showing, it is returned and the new arguments are ignored. The work
     * runs at once when called on the UI thread and is posted otherwise, so a call from another
     * thread gets the dialog as it was before, which is null on first use. A null isCancelable
     * counts as false.
     */
    public AlertDialog showCustomDialog(String title, View view, String leftBtnText, String middleBtnText, String rightBtnText, final DialogInterface.OnClickListener listener, @Nullable Boolean isCancelable, Boolean isBtnVisible) {
        if (customDialog!=null&& customDialog.isShowing()) {
            return customDialog;
        }
        runOnUiThread(()->{
            // Nothing is built or shown once the activity is finishing.
            if(isFinishing()){
                return;
            }
            // The first call builds the dialog and its views and wires the three buttons a single
            // time.
            if (customDialog == null) {
                customDialog = new AlertDialog.Builder(this, R.style.MyDialogStyle_Default).create();
                dialogTitleView = getLayoutInflater().inflate(R.layout.dialog_title, null, false);
                customDialog.setCustomTitle(dialogTitleView);
                dialogCustomView = getLayoutInflater().inflate(R.layout.dialog_custom, null, false);
                Button buttonLeft = dialogCustomView.findViewById(R.id.btn_custom_dialog_btn_left);
                Button buttonCenter = dialogCustomView.findViewById(R.id.btn_custom_dialog_btn_middle);
                Button buttonRight = dialogCustomView.findViewById(R.id.btn_custom_dialog_btn_right);
                // The caller's listener travels in each button's tag, so this one wiring serves
                // every later call. Left maps to BUTTON_NEGATIVE, middle to BUTTON_NEUTRAL and
                // right to BUTTON_POSITIVE; a button without a listener tag does nothing. The
                // dialog is not dismissed here, so the listener must do that.
                View.OnClickListener defaultOnClickListener = v -> {
                    Object tag = v.getTag();
                    if (!(tag instanceof DialogInterface.OnClickListener)) {
                        return;
                    }
                    DialogInterface.OnClickListener customOnClickListener = (DialogInterface.OnClickListener) tag;
                    switch (v.getId()) {
                        case R.id.btn_custom_dialog_btn_left:
                            customOnClickListener.onClick(customDialog, DialogInterface.BUTTON_NEGATIVE);
                            break;
                        case R.id.btn_custom_dialog_btn_middle:
                            customOnClickListener.onClick(customDialog, DialogInterface.BUTTON_NEUTRAL);
                            break;
                        case R.id.btn_custom_dialog_btn_right:
                            customOnClickListener.onClick(customDialog, DialogInterface.BUTTON_POSITIVE);
                            break;
                    }
                };
                buttonLeft.setOnClickListener(defaultOnClickListener);
                buttonCenter.setOnClickListener(defaultOnClickListener);
                buttonRight.setOnClickListener(defaultOnClickListener);
                customDialog.setView(dialogCustomView);
            } else {
                // On reuse, the previous content view is removed before the new one is added
                // below.
                LinearLayout linearLayout = dialogCustomView.findViewById(R.id.ll_custom_dialog_root);
                linearLayout.removeAllViews();
            }
            // With no title, the title view is hidden and the content has no padding; otherwise
            // padding is 20 dp, for example 60 px at density 3.0.
            if (title == null || title.isEmpty()) {
                dialogCustomView.findViewById(R.id.ll_custom_dialog_root).setPadding(0, 0, 0, 0);
                dialogTitleView.setVisibility(View.GONE);
            } else {
                dialogTitleView.setVisibility(View.VISIBLE);
                TextView contentTextView = dialogTitleView.findViewById(R.id.ll_dialog_title);
                contentTextView.setText(title);
                int padding = (int) (20.0f * getResources().getDisplayMetrics().density + 0.5f);
                dialogCustomView.findViewById(R.id.ll_custom_dialog_root).setPadding(padding, padding, padding, padding);
            }
            Button btnLeft = dialogCustomView.findViewById(R.id.btn_custom_dialog_btn_left);
            Button btnMiddle = dialogCustomView.findViewById(R.id.btn_custom_dialog_btn_middle);
            Button btnRight = dialogCustomView.findViewById(R.id.btn_custom_dialog_btn_right);
            LinearLayout btnParent = dialogCustomView.findViewById(R.id.ll_button);
            // Three layouts: a null middle text gives left and right buttons, as showDialog always
            // asks for; only a middle text gives a single button; otherwise all three are shown.
            if (middleBtnText == null) {
                btnParent.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                btnMiddle.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnLeft.setText(leftBtnText);
                btnRight.setText(rightBtnText);
                btnLeft.setTag(listener);
                btnRight.setTag(listener);
                // isBtnVisible is read only in this case and must not be null here; FALSE hides
                // the whole button row.
                if (isBtnVisible.equals(Boolean.FALSE)) {
                    btnParent.setVisibility(View.GONE);
                }
            } else if (leftBtnText == null && rightBtnText == null) {
                btnParent.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.GONE);
                btnMiddle.setText(middleBtnText);
                btnMiddle.setTag(listener);
            } else {
                btnParent.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                btnMiddle.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                btnLeft.setText(leftBtnText);
                btnMiddle.setText(middleBtnText);
                btnRight.setText(rightBtnText);
                btnLeft.setTag(listener);
                btnMiddle.setTag(listener);
                btnRight.setTag(listener);
            }


            LinearLayout dialogContent = dialogCustomView.findViewById(R.id.ll_custom_dialog_root);
            dialogContent.addView(view);
            // This controls only touches outside the dialog, not the back key.
            if (isCancelable != null && isCancelable) {
                customDialog.setCanceledOnTouchOutside(true);
            } else {
                customDialog.setCanceledOnTouchOutside(false);
            }
            customDialog.show();
        });
        return customDialog;
    }

    /**
     * Wraps the text in a TextView whose size is 16 dp in pixels (48 px at density 3.0, after +0.5
     * and truncation) and always shows the left and right buttons.
     */
    public AlertDialog showDialog(String title, String content, String leftBtnText, String rightBtnText, final DialogInterface.OnClickListener okListener, @Nullable Boolean isCancelable) {
        TextView contentTextView = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentTextView.setLayoutParams(lp);
        contentTextView.setText(content);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16.0f * getResources().getDisplayMetrics().density + 0.5f));
        return showCustomDialog(title, contentTextView, leftBtnText, null, rightBtnText, okListener, isCancelable, true);
    }

    public void showInputKeyboard(final View inputTextView) {
        // Runs 100 ms later on the view's queue; the view is focused before showSoftInput asks the
        // input method to show.
        inputTextView.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputTextView.requestFocus();
                inputMethodManager.showSoftInput(inputTextView, 0);
            }
        }, 100L);
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyboard() {
        // Uses the decor view's window token, so it works whichever view has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void hideInputKeyboard(View inputTextView) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputTextView.getWindowToken(), 0);
        }
    }

    public void onPermissionResult(){}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results come from an interrupted request; the hook runs for any request code,
        // whether granted or denied, and receives no arguments.
        if (grantResults.length > 0) {
            onPermissionResult();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground.
        hideSoftKeyboard();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateHook();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; handleBack decides, and by default finishes.
        handleBack();
    }

    /**
     * Returning true marks the event as handled for onOptionsItemSelected.
     */
    public boolean handleBack() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still open would leak their windows, and a pending dismiss would reach a dead
        // screen.
        if (customDialog != null) {
            customDialog.dismiss();
        }
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
        if (toastTimer != null) {
            toastTimer.cancel();
        }
    }

    public void showToast(String tip) {
        // 1500 ms lies inside the auto-dismiss range, so this toast closes by itself.
        showToastTimed(tip, 1500);
    }

    public void dismissToast(){
        // Checked before posting, so a screen that never showed a toast posts nothing; the work is
        // posted because ToastDismissTask calls this from the Timer thread.
        if(null==toastDialog){
            return;
        }
        runOnUiThread(()->{
            if(!isFinishing()) {
                if (toastDialog.isShowing()) {
                    toastDialog.cancel();
                }
            }
        });
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances of the same activity class compare equal; activities of different classes
        // never do.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        return getClass().getCanonicalName().equals(obj.getClass().getCanonicalName());
    }

    public void setupStatusBar() {
        // From Lollipop on, content is laid out behind a transparent status bar; older versions
        // hide the status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            View decorView = getWindow().getDecorView();
            int flags = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
        }
    }

    public void setupLightStatusBar() {
        //设置状态栏黑色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces the whole flag set, dropping the LAYOUT_STABLE flag that
            // setupStatusBar set, so call it after setupStatusBar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home item acts like the back key.
        if (android.R.id.home == menuItem.getItemId()) {
            return handleBack();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }



    public void showToastTimed(final String message, final long timedDismiss) {
        // All dialog work runs on the UI thread, and the dialog is built on the first call.
        runOnUiThread(() -> {
            if(isFinishing()){
                return;
            }
            if (null == toastDialog) {
                toastDialog = new AlertDialog.Builder(BaseActivity.this, R.style.MinDialogTheme).create();
                toastView = getLayoutInflater().inflate(R.layout.dialog_toast, null, false);
                toastDialog.setView(toastView);
                toastDialog.setCanceledOnTouchOutside(false);
                // Returning false lets the dialog still handle the back key itself after
                // onToastCancel runs.
                toastDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onToastCancel();
                    }
                    return false;
                });
            }
            // The text is replaced in place, and a dialog already showing is not shown again, so a
            // second call just updates the message.
            TextView messageTextView = toastView.findViewById(R.id.tv_toast_tip);
            messageTextView.setText(message);
            if (!toastDialog.isShowing()) {
                toastDialog.show();
            }
            // Only delays strictly between 0 and 5000 ms schedule a dismiss; others keep the toast
            // until dismissToast. All calls share one Timer, so an earlier task can close a later
            // message.
            if (timedDismiss > 0 && timedDismiss < 5000L) {
                if (toastTimer == null) {
                    toastTimer = new Timer();
                }
                // The task runs on the Timer's own thread.
                toastTimer.schedule(new ToastDismissTask(BaseActivity.this), timedDismiss);
            }
        });
    }



}
