/*
 * Plugs into a Tasks chain in two roles. As a SuccessContinuation it records the fetched value on
 * its target and hands the same value on; as an OnFailureListener it records the exception on its
 * target. The target's type must match the role in use, or the cast throws ClassCastException.
 */
package continuations;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import fetch.FetchClient;
import fetch.FetchRequest;

/**
 * Kind 27 stores a fetched result in its FetchClient and passes it on; kind 28 reports a failure
 * to its FetchRequest.
 */
public final class ContinuationStep implements SuccessContinuation<Object, Object>, OnFailureListener {
    public final Object target;
    public final int kind;

    public ContinuationStep(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Task<Object> then(Object result) {
        ((FetchClient) target).fetched = result;
        // Returning a task that is already complete lets the chain go on at once with the value
        // unchanged.
        return Tasks.forResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        ((FetchRequest) target).failure = e;
    }
}
