/*
 * Whatever runInBackground returns, null included, is passed unchanged to onResult.
 */
package app.async;

/** Work for TaskExecutor.execute: runInBackground off the main thread, then onResult on it. */
public abstract class BackgroundTask {
    public abstract Object runInBackground(Object context);

    public abstract void onResult(Object result);
}
