/*
 * Filters out permissions that are already granted, then either reports success at once or hands
 * the rest to a PermissionFragment. The single instance is reached through Holder.INSTANCE, since
 * the constructor is private. Every direct success path casts the callback to
 * MainActivity.PermissionResultListener.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.renralio.train.app.main.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * 申请运行时权限.
     */
    public void requestPermissions(Activity activity, List<String> permissions, PermissionCallback callback) {
        // Before API 23 permissions are granted at install time, so success is reported without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  //6.0才用动态权限
            ((MainActivity.PermissionResultListener) callback).onAllGranted();
            return;
        }

        /* 过滤出所有未授权的权限 */
        ArrayList<String> requestPermissions = new ArrayList<>(permissions.size());
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            // Only permissions not yet granted are forwarded; given CAMERA and RECORD_AUDIO with
            // CAMERA already granted, only RECORD_AUDIO is requested.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                requestPermissions.add(permission);
        }

        /* 如果所有权限都已授权，回调至Activity */
        if (requestPermissions.size() == 0) {
            ((MainActivity.PermissionResultListener) callback).onAllGranted();
            return;
        }

        PermissionFragment permissionFragment = PermissionFragment.newInstance(requestPermissions);
        permissionFragment.callback = callback;

        // The fragment is added without a view and tagged with the activity's simple class name;
        // commit is asynchronous, so the request starts only once the transaction runs.
        activity.getFragmentManager()
                .beginTransaction()
                .add(permissionFragment, activity.getClass().getSimpleName())
                .commit();
    }

    /**
     * 单例
     */
    public static class Holder {
        public static final PermissionHelper INSTANCE = new PermissionHelper();
    }
}
