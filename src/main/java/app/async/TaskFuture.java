/*
 * Completion writes the fields under lock, then calls listeners outside the lock on the completing
 * thread. addListener either registers a listener or calls it at once. TransformListener and
 * ComposeListener build chains by completing another future from inside a listener.
 */
package app.async;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A result that completes once: with a value, an exception or a cancel. The first completion wins
 * and later ones are ignored. listeners hear every outcome, successListeners and cancelListeners
 * only their own.
 */
public class TaskFuture<T> {
    public T value;
    public Exception exception;
    public boolean cancelled;
    public boolean done;
    /**
     * Set by the first addListener call that finds the future still pending; it stays 0 when no
     * listener was added before completion.
     */
    public long startTime;
    public final Object lock = new Object();
    public final List<CompletionListener> listeners = new ArrayList<>();
    public final List<CompletionListener> successListeners = new ArrayList<>();
    public final List<CompletionListener> cancelListeners = new ArrayList<>();

    public void setValue(T value) {
        synchronized (lock) {
            // Example: after setException(e), a call to setValue(v) returns here, value stays null
            // and no listener hears v.
            if (done) {
                return;
            }
            this.value = value;
            done = true;
        }
        // General listeners run before success listeners. No listener is added once done is set,
        // so these lists no longer change while they are iterated.
        notifyListeners(listeners);
        notifyListeners(successListeners);
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            if (done) {
                return;
            }
            this.exception = exception;
            done = true;
        }
        // A failure is reported to the general list only; successListeners and cancelListeners are
        // not called.
        notifyListeners(listeners);
    }

    public void setCancelled() {
        synchronized (lock) {
            if (done) {
                return;
            }
            cancelled = true;
            done = true;
        }
        notifyListeners(listeners);
        notifyListeners(cancelListeners);
    }

    public boolean isDone() {
        return done;
    }

    public boolean isSuccess() {
        // A null value still counts as success; a failure leaves cancelled false, so the exception
        // check decides.
        return done && !cancelled && exception == null;
    }

    public boolean hasException() {
        return exception != null;
    }

    /** Registers the listener for every outcome, or notifies it at once when already done. */
    public void addListener(CompletionListener<T> listener) {
        if (!done) {
            if (startTime == 0L) {
                startTime = System.currentTimeMillis();
            }
            synchronized (lock) {
                // Checked again under the lock because another thread may complete the future
                // between the unlocked check and this point; in that case the listener is called
                // below instead of being lost.
                if (!done) {
                    listeners.add(listener);
                    return;
                }
            }
        }
        notifyListeners(Collections.singletonList(listener));
    }

    public void notifyListeners(List<? extends CompletionListener> list) {
        for (CompletionListener listener : list) {
            listener.onComplete(this);
        }
    }

    public interface CompletionListener<T> {
        void onComplete(TaskFuture<T> future);
    }

    public interface Transform {
        Object apply(Object value);
    }

    /** On success dst gets transform's result; a failure or cancel passes through to dst. */
    public static class TransformListener implements CompletionListener {
        public final TaskFuture src;
        public final TaskFuture dst;
        public final Transform transform;

        public TransformListener(TaskFuture src, TaskFuture dst, Transform transform) {
            this.src = src;
            this.dst = dst;
            this.transform = transform;
        }

        @Override
        public void onComplete(TaskFuture future) {
            // The exception is checked first, then the cancel, so a source with neither is treated
            // as a success even when its value is null.
            if (src.hasException()) {
                dst.setException(src.exception);
            } else if (src.cancelled) {
                dst.setCancelled();
            } else {
                // If transform throws, dst stays pending and the exception reaches the thread that
                // completed src.
                dst.setValue(transform.apply(src.value));
            }
        }
    }
}
