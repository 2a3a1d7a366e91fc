/*
 * Tracks app visibility from Android activity lifecycle callbacks, so it only works once
 * registered with the Application. A counter of started-but-not-stopped activities finds the
 * edges: the first start reports foreground to every listener, and the stop that brings the count
 * back to zero reports background. Separately, it keeps a list of activities that have been
 * created but not yet destroyed. The instance, the list, the counter and the listener list are all
 * public and shared, and callers change them directly.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 统计是否有Activity生存
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public interface VisibilityListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Lazily created with double-checked locking; volatile makes a fully built instance visible to
     * other threads.
     */
    public static volatile ActivityTracker instance = null;
    /**
     * Activities are kept in creation order and removed when destroyed.
     */
    public final LinkedList<Activity> activities = new LinkedList<>();
    public final ArrayList<VisibilityListener> listeners = new ArrayList<>();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.addLast(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of zero or less means no activity was visible, so this start is the switch to
        // foreground; false selects onForeground.
        if (startedCount <= 0) {
            // 如果有页面调用到Start方法，分发给每个监听器当前App从后台切换到前台
            dispatchVisibility(false);
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: A starts (0→1, foreground), B starts (1→2), A stops (2→1), B stops (1→0,
        // background).
        startedCount--;
        if (startedCount <= 0) {
            // 如果没有页面调用到Start方法，回调到后台
            dispatchVisibility(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 计数器，判断Activity走到了多少
     */
    public int startedCount = 0;

    /**
     * True calls onBackground and false calls onForeground on each listener in list order; with no
     * listeners nothing happens.
     */
    public final void dispatchVisibility(boolean isBackground) {
        if (listeners.isEmpty()) {
            return;
        }
        for (VisibilityListener listener : listeners) {
            if (listener == null) {
                return;
            }
            if (isBackground) {
                listener.onBackground();
            } else {
                listener.onForeground();
            }
        }
    }
}
