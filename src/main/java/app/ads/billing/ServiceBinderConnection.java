package app.ads.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A one-use service connection that exposes a {@code takeBinder} operation which
 * blocks until the connection is established and the service binder is
 * available.
 */
public final class ServiceBinderConnection implements ServiceConnection {

    /**
     * Capacity is one, so a second onServiceConnected blocks in put until the first binder is
     * taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public boolean binderTaken = false;

    public ServiceBinderConnection(Placeholder owner) {
    }

    /**
     * Takes a connection from binder queue.
     *
     * @throws IllegalStateException if called more than once.
     * @throws InterruptedException  if the thread is interrupted while waiting.
     */
    public IBinder takeBinder() throws InterruptedException {
        // The flag is set before blocking, so a second call throws even while the first is still
        // waiting.
        if (binderTaken) {
            throw new IllegalStateException();
        }
        binderTaken = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If interrupted while waiting to enqueue, the binder is dropped and takeBinder keeps
            // waiting.
            binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
