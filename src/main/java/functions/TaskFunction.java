/*
 * Maps a Transaction to an asynchronous Task; being single-method, a lambda can implement it.
 */
package functions;

import com.google.android.gms.tasks.Task;

import transaction.Transaction;

public interface TaskFunction {
    Task<?> apply(Transaction transaction);
}
