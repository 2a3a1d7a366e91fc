/*
 * Holds a shared fixed thread pool for background Runnables and a Handler that posts work back to
 * the main thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundExecutor {

    public static ExecutorService executor;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // With 4 processors, the pool holds 12 threads, and extra tasks wait in its queue.
        executor = Executors.newFixedThreadPool(3 * cpuCount);
    }

    public static Future<?> execute(Runnable runnable){
        return executor.submit(runnable);
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());



}
