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
    public final Object a;
    public final Object b;

    public DeferredCall(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void onComplete(Task<Object> task) {
        Runner runner = (Runner) a;
        if (!task.isSuccessful()) {
            runner.result.setException(task.getException());
            return;
        }
        ((Transaction) b).commit();
        runner.result.setResult(task.getResult());
    }

    @Override
    public Object get() {
        return ((GarbageCollector) a).collect((LocalStore) b);
    }
}
