/*
 * Works in one of two modes set by its constructors. A transaction runner holds remote, function
 * and queue and leaves store and user null; a queue runner holds store and user instead.
 * allEntries reads the user's rows from the mutations table and regroups them into batches.
 */
package transaction;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

import async.AsyncWorkQueue;
import auth.User;
import functions.TaskFunction;
import local.SqliteStore;
import model.MutationBatch;
import remote.RemoteStore;

/**
 * Runs a transaction's function against remote (a DispatchRunnable of kind 9) and completes
 * result. Made by SqliteStore.mutationQueue instead, it is that user's queue of mutation batches.
 */
public final class Runner {
    public final RemoteStore remote;
    public final TaskFunction function;
    public final AsyncWorkQueue queue;
    public final TaskCompletionSource<Object> result = new TaskCompletionSource<>();
    private final SqliteStore store;
    private final User user;

    public Runner(RemoteStore remote, TaskFunction function, AsyncWorkQueue queue) {
        this.remote = remote;
        this.function = function;
        this.queue = queue;
        // allEntries needs store and user, so it works only on a runner made by the second
        // constructor.
        this.store = null;
        this.user = null;
    }

    public Runner(SqliteStore store, User user) {
        this.remote = null;
        this.function = null;
        this.queue = null;
        this.store = store;
        this.user = user;
    }

    /**
     * The user's queued batches, by batch id.
     */
    public ArrayList<MutationBatch> allEntries() {
        ArrayList<MutationBatch> batches = new ArrayList<>();
        // The query is bound to the user's uid, so batches of other users never appear.
        store.query("SELECT batch_id, path, patch FROM mutations WHERE uid = ? ORDER BY batch_id", user.uid).forEach(row -> {
            // Rows come sorted by batch id, so a new batch starts whenever the id differs from the
            // last batch's. For example, ids 3, 3, 5 give batch 3 with two paths and batch 5 with
            // one.
            if (batches.isEmpty() || batches.get(batches.size() - 1).batchId != row.getInt(0)) {
                batches.add(new MutationBatch(row.getInt(0)));
            }
            // If a path repeats within one batch, the last row's patch is kept.
            batches.get(batches.size() - 1).mutations.put(row.getString(1), row.getString(2));
        });
        return batches;
    }
}
