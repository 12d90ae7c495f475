/*
 * Wraps a TaskCompletionSource; complete uses trySetResult, so only the value from the first call
 * reaches the source's task.
 */
package completion;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A result completed once; later completions return false.
 */
public final class ResultSink {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public boolean complete(Object result) {
        return source.trySetResult(result);
    }
}
