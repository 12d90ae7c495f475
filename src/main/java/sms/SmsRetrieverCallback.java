/*
 * Binds a TaskCompletionSource to the service callback through TaskCallbackBinder, passing 0 as
 * the binder's first argument.
 */
package sms;

import app.location.TaskCallbackBinder;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes the task with null when the service reports success, or fails it with the status. */
public final class SmsRetrieverCallback extends TaskCallbackBinder {
    public SmsRetrieverCallback(TaskCompletionSource source) {
        super(0, source);
    }
}
