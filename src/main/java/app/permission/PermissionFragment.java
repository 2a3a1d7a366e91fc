/*
 * Runs one runtime-permission request inside a headless fragment and reports the outcome through
 * the callback field. A caller builds it with newInstance, which stores the permission list in the
 * arguments bundle, sets callback, and adds it to an activity. Once the activity is created the
 * fragment requests the list, and the system's answer is sorted into granted,
 * denied-with-rationale and denied-without-rationale groups. The callback is cast to
 * MainActivity.PermissionResultListener on every report, so it must implement that type.
 */
package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.log.Logger;

import com.renralio.train.app.main.view.MainActivity;

import java.util.ArrayList;

public class PermissionFragment extends Fragment {

    public PermissionCallback callback;
    /**
     * Set in onAttach and passed to shouldShowRequestPermissionRationale; it stays null if the
     * fragment is attached to a context that is not an Activity.
     */
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    /**
     * The request is sent here rather than in onAttach so the fragment is fully attached before
     * requestPermissions is called. Missing arguments or list only log at error level and do nothing.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle argument = getArguments();
        if (argument == null) {
            Logger.log(Log.ERROR, Logger.config.tag, new Object[]{"没有要请求的权限"});
            return;
        }
        ArrayList<String> permissions = argument.getStringArrayList("bundle_permissions");
        if (permissions == null) {
            Logger.log(Log.ERROR, Logger.config.tag, new Object[]{"没有要请求的权限"});
            return;
        }

        // toArray fills the presized array, so a list of two permissions yields a two-element
        // array.
        String[] requestPermissions = new String[permissions.size()];
        requestPermissions = permissions.toArray(requestPermissions);

        // Below API 23 nothing is requested, so no result arrives and the fragment stays attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 100 is the request code; the result handler below does not check it.
            requestPermissions(requestPermissions, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as with a cancelled request, leaves this true and is
        // reported as all granted.
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                break;
            }
        }

        // On full grant the method returns before the remove transaction at the end, so the
        // fragment stays in the manager.
        if (isAllGranted) {  //所有权限都已授权
            if (callback != null)
                ((MainActivity.PermissionResultListener) callback).onAllGranted();
            return;
        }

        //过滤出授权的权限列表和被禁止的权限列表
        ArrayList<String> allowPermissions = new ArrayList<>();
        ArrayList<String> deniedPermissions = new ArrayList<>();
        ArrayList<String> unknownPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            // A denied permission goes to deniedPermissions when the system would still show a
            // rationale, otherwise to unknownPermissions, as after the user chose not to be asked
            // again.
            if (result == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                    deniedPermissions.add(permission);
                else
                    unknownPermissions.add(permission);
            } else {
                allowPermissions.add(permission);
            }
        }

        // Each non-empty group gets its own callback in the order denied, granted, unknown, so one
        // result can trigger up to three calls.
        if (callback != null && deniedPermissions.size() != 0)
            ((MainActivity.PermissionResultListener) callback).onPermissionsDenied(deniedPermissions);

        if (callback != null && allowPermissions.size() != 0)
            ((MainActivity.PermissionResultListener) callback).onPermissionsGranted(allowPermissions);

        if (callback != null && unknownPermissions.size() != 0) {
            ((MainActivity.PermissionResultListener) callback).onPermissionsUnknown(unknownPermissions);
        }

        // Detaches this one-shot fragment once a partial result has been reported.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * 根据要请求的权限列表创建fragment实例.
     */
    public static PermissionFragment newInstance(ArrayList<String> requestPermissions) {
        Bundle arg = new Bundle();
        // The key must match the one read in onActivityCreated.
        arg.putStringArrayList("bundle_permissions", requestPermissions);

        PermissionFragment permissionFragment = new PermissionFragment();
        permissionFragment.setArguments(arg);

        return permissionFragment;
    }
}
