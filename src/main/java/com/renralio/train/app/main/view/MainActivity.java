/*
 * Hosts a single MainFragment, asks for the microphone permission once setup is done, and gives
 * that fragment the first chance at the back key. The permission result arrives through
 * PermissionResultListener, whose dialog can repeat the request.
 */
package com.renralio.train.app.main.view;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;

import app.ui.BaseActivity;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;

import com.renralio.train.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
  public MainFragment mainFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_main);
    super.onCreate(savedInstanceState);
    mainFragment = new MainFragment();
    // On a fresh start, commitNow adds the fragment synchronously. After recreation the fragment
    // manager has already restored the fragment, so the restored instance is looked up and used
    // instead of the new one.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, mainFragment)
          .commitNow();
    } else {
      mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
  }

  @Override
  public void setupStatusBar() {
    super.setupStatusBar();
    setupLightStatusBar();
  }

  @Override
  public void onPostCreateHook() {
    List<String> permissions = new ArrayList<>(1);
    permissions.add(Manifest.permission.RECORD_AUDIO);
    // Only the dialog path does anything; a grant or a denial by itself runs empty handlers.
    PermissionHelper.Holder.INSTANCE.requestPermissions(this, permissions, new PermissionResultListener() {
      @Override
      public void onGranted() {

      }

      @Override
      public void onDenied(ArrayList<String> deniedPermissions) {

      }

      @Override
      public void onDialogClick(DialogInterface dialog, int which) {
        // The positive button repeats the whole request by calling this hook again; any other
        // button only closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
          onPostCreateHook();
        }
        dialog.dismiss();
      }
    });
  }

  @Override
  public void onBackPressed() {
    // The activity handles back only when the fragment did not consume it.
    if (!mainFragment.interceptBackPress()) {
      handleBack();
    }
  }

  /**
   * Result of the microphone request: all granted calls onGranted; a denied or unknown result
   * calls onDenied and shows a dialog whose buttons go to onDialogClick.
   */
  public abstract class PermissionResultListener implements PermissionCallback {
    public abstract void onGranted();

    public abstract void onDenied(ArrayList<String> deniedPermissions);

    public abstract void onDialogClick(DialogInterface dialog, int which);

    public void onAllGranted() {
      onGranted();
    }

    public void onPermissionsGranted(ArrayList<String> permissions) {
    }

    public void onPermissionsDenied(ArrayList<String> permissions) {
      onDenied(permissions);
      showDialog(getString(R.string.permission_title), getString(R.string.permission_content),
          getString(R.string.cancel), getString(R.string.retry), this::onDialogClick, false);
    }

    public void onPermissionsUnknown(ArrayList<String> permissions) {
      onPermissionsDenied(permissions);
    }
  }
}
