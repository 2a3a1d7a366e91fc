/*
 * Timer task that closes the activity's toast unless the activity is finishing; dismissToast moves
 * the work onto the UI thread.
 */
package app.ui;

import java.util.TimerTask;

public class ToastDismissTask extends TimerTask {
    public final BaseActivity activity;
    public ToastDismissTask(BaseActivity activity){
        super();
        this.activity=activity;
    }
    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.dismissToast();
        }
    }
}
