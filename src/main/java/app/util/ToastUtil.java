/*
 * Keeps a single shared Toast so that a new message cancels the previous one instead of queuing
 * behind it. showToast and showResToast act on the calling thread. The Async variants post the
 * same work to the main looper's handler with a short duration, so other threads can call them.
 * ShowToastTask reads and writes the same toast field.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.renralio.train.app.RenralioTrainApplication;

public class ToastUtil {
    public static Toast toast;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showResToast(int resId, int duration) {
        // An unknown resId throws Resources.NotFoundException, and toString drops any styling from
        // the text.
        String text = RenralioTrainApplication.instance.getResources().getText(resId).toString();
        showToast(text, duration);
    }

    /**
     * 显示Toast,如果已经有Toast正在显示，则覆盖toast文字
     */
    public static void showToast(CharSequence text, int duration) {
        // Cancelling and clearing here means the creation branch below runs on every call, so each
        // message gets a new Toast at the default position.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null) {
            Context context = RenralioTrainApplication.instance;
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void cancelToast(){
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showResToastAsync(final @StringRes int resId){
        // The lookup and display happen when the posted runnable runs on the main thread, not at
        // the time of the call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showResToast(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showToastAsync(final CharSequence text){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(text, Toast.LENGTH_SHORT);
            }
        });
    }

}
