/*
 * Holds one lazily created instance with a cached thread pool and a main-looper Handler. execute
 * chains the two, so a BackgroundTask's first half runs on the pool and its result is posted back
 * to the main thread.
 */
package app.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on background threads and hands results back to the main thread. */
public class TaskExecutor {
    public static TaskExecutor instance;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Idle threads are reused and new ones are started as needed, so submitted work never queues
     * for a free thread.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public void postToMain(Runnable r) {
        handler.post(r);
    }

    public void submit(Runnable r) {
        executor.execute(r);
    }

    public void execute(Context context, BackgroundTask task) {
        submit(() -> {
            Object result = task.runInBackground(context);
            // If runInBackground throws, nothing is posted and onResult never runs.
            postToMain(() -> task.onResult(result));
        });
    }
}
