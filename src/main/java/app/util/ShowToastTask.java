/*
 * A Runnable that shows its text as a long toast centered on screen, using ToastUtil's shared
 * toast field.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.renralio.train.app.RenralioTrainApplication;

public final class ShowToastTask implements Runnable {
    public final CharSequence text;

    public ShowToastTask(CharSequence text) {
        this.text = text;
    }

    @Override
    public void run() {
        // cancelToast clears ToastUtil.toast, so each run makes a new toast that replaces any one
        // still showing.
        ToastUtil.cancelToast();
        if (ToastUtil.toast == null) {
            Context context = RenralioTrainApplication.instance;
            ToastUtil.toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            ToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            ToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.toast.setText(text);
            ToastUtil.toast.setDuration(Toast.LENGTH_LONG);
        }
        ToastUtil.toast.show();
    }
}
