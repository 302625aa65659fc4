/*
 * Registered as first's listener, so it runs on whichever thread completes first; an exception
 * thrown by transform propagates into that completing call.
 */
package app.async;

/**
 * When first succeeds, transform turns its value into a further TaskFuture whose outcome goes to
 * out. A failure or cancel of first goes straight to result.
 */
public class ComposeListener implements TaskFuture.CompletionListener {
    public final TaskFuture first;
    public final TaskFuture result;
    public final TaskFuture.Transform transform;
    public final TaskFuture out;

    public ComposeListener(TaskFuture first, TaskFuture result, TaskFuture.Transform transform,
                           TaskFuture out) {
        this.first = first;
        this.result = result;
        this.transform = transform;
        this.out = out;
    }

    @Override
    public void onComplete(TaskFuture future) {
        if (first.hasException()) {
            result.setException(first.exception);
        } else if (first.cancelled) {
            result.setCancelled();
        } else {
            // transform must return a TaskFuture, or the cast throws a ClassCastException into the
            // completing call.
            TaskFuture next = (TaskFuture) transform.apply(first.value);
            // The identity transform copies next's value, exception or cancel into out; when
            // result and out are the same future, that future receives every outcome of the chain.
            next.addListener(new TaskFuture.TransformListener(next, out, value -> value));
        }
    }
}
