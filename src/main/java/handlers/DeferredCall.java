/*
 * One class serves two roles chosen by kind: as an OnCompleteListener it reads first as a Runner
 * and second as a Transaction, and as a Supplier it reads first as a GarbageCollector and second
 * as a LocalStore. Neither method checks kind, so a caller must use only the method matching how
 * the object was built, or the casts throw ClassCastException.
 */
package handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.function.Supplier;

import local.GarbageCollector;
import local.LocalStore;
import transaction.Runner;
import transaction.Transaction;

/**
 * Kind 5 finishes a transaction attempt when its function's task completes: a failure fails the
 * runner's result, a success commits and completes it. Kind 9 is one garbage collection.
 */
public final class DeferredCall implements OnCompleteListener<Object>, Supplier<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredCall(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onComplete(Task<Object> task) {
        Runner runner = (Runner) first;
        if (!task.isSuccessful()) {
            runner.result.setException(task.getException());
            return;
        }
        ((Transaction) second).commit();
        // The result is set only after commit returns, so anything waiting on runner.result sees a
        // committed transaction; if commit throws, no result is set.
        runner.result.setResult(task.getResult());
    }

    @Override
    public Object get() {
        return ((GarbageCollector) first).collect((LocalStore) second);
    }
}
