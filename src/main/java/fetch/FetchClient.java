/*
 * Groups a supplier of fetch tasks with the executor for their results and a volatile result slot,
 * so a result written on one thread is seen by readers on any other.
 */
package fetch;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * source starts a fetch; fetched keeps the last result, stored on executor.
 */
public final class FetchClient {
    public final Supplier<Task<Object>> source;
    public final Executor executor;
    public volatile Object fetched;

    public FetchClient(Supplier<Task<Object>> source, Executor executor) {
        this.source = source;
        this.executor = executor;
    }
}
