/*
 * Pairs an intent with its own TaskCompletionSource, created empty for each request, so whoever
 * handles the intent can complete the task that callers wait on.
 */
package support;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * An intent handed to a service; completion resolves when the service is done with it.
 */
public final class ServiceRequest {
    public final Intent intent;
    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

    public ServiceRequest(Intent intent) {
        this.intent = intent;
    }
}
