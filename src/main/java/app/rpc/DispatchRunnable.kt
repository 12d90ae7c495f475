/*
 * Wraps a payload and an integer kind so that one Runnable type can carry many deferred actions
 * onto executors, async queues and timers. run switches on kind, casts payload to the type that
 * branch expects, and performs one step. The steps include reconnecting a transport, writing
 * marked user data to a store, draining a serial queue, repeating backfill and garbage collection,
 * opening a stream, and failing pending callbacks. Kinds 7, 11 and 12 are also created inside
 * their own branches, so those branches schedule themselves again. Payload and kind are fixed at
 * construction, so a mismatch surfaces as a ClassCastException only when run executes.
 */
package app.rpc

import android.content.SharedPreferences
import android.util.Log

import androidx.lifecycle.G_2
import androidx.lifecycle.Lifecycle

import com.google.android.gms.tasks.Task

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.j_2

import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import actions.ActionRunnable
import asserts.Asserts
import async.AsyncWorkQueue
import async.DelayedTask
import async.TimerId
import auth.User
import backfill.BackfillScheduler
import completion.ResultSink
import continuations.ContinuationStep
import core.EngineHolder
import credential.CredentialHandler
import dispatch.ActionQueue
import dispatch.PendingRunnable
import engine.EngineLoader
import errors.LaunchFailureException
import fetch.FetchRequest
import functions.TaskFunction
import handlers.DeferredCall
import handlers.SelectorHandler
import listeners.StreamListener
import local.Backfiller
import local.GarbageCollector
import local.GcResults
import local.LocalStore
import local.RowHandler
import local.SqliteStore
import logging.Logger
import metadata.UserData
import migrations.MigrationTask
import model.MutationBatch
import ops.Operation
import ops.OperationRunner
import prefs.PrefsQueue
import remote.OnlineStateTracker
import remote.RemoteStore
import remote.Stream
import remote.StreamCallback
import remote.StreamState
import remote.StreamTask
import scheduler.DefaultScheduler
import serial.SerialExecutor
import store.DataStore
import store.KeyTable
import store.KeyValues
import support.Composite
import support.ServiceRequest
import transaction.Runner
import transaction.Transaction
import transport.Transport
import work.WorkItem

/**
 * Callers must pair each kind with the payload type its branch casts to, for example kind 7 with a
 * SerialExecutor and kind 11 with a BackfillScheduler; any kind outside 0 to 26 reaches
 * runDefault.
 */
class DispatchRunnable(payload: Any, kind: Int) : Runnable {
    val payload: Any
    val kind: Int

    // Runs the action selected by kind against the payload.
    override fun run() {
        when(this.kind) {
            0 -> this.runInternal()
            1 -> this.runOther()
            2 -> this.runFirst()
            3 -> this.runSecond()
            4 -> this.runNested()
            5 -> this.runThird()
            6 -> this.runFourth()
            7 -> this.runFifth()
            8 -> this.runSixth()
            9 -> this.runSeventh()
            10 -> this.runEighth()
            11 -> this.runNinth()
            12 -> this.runTenth()
            13 -> this.runEleventh()
            14 -> this.runTwelfth()
            15 -> this.runPrior()
            16 -> this.runThirteenth()
            17 -> this.runFourteenth()
            18 -> this.runFifteenth()
            19 -> this.runSixteenth()
            20 -> this.runSeventeenth()
            21 -> this.runEighteenth()
            22 -> this.runNineteenth()
            23 -> this.runTwentieth()
            24 -> this.runTwentyFirst()
            25 -> this.runTwentySecond()
            26 -> this.runTwentyThird()
            else -> this.runDefault()
        }
    }

    /**
     * Reconnects only if a connection exists and its transport is neither shut down nor
     * terminated. retryTask is cleared on every path, including when nothing was reconnected.
     */
    private fun runInternal() {
        val retryState = payload as RetryState
        val connection = retryState.connection
        if (connection != null) {
            val transport = connection.transport as Transport
            if (!transport.shutdown && !transport.terminated) {
                connection.reconnect()
            }
        }
        retryState.retryTask = null
    }

    private fun runOther() {
        val work = payload as DeferredWork
        work.perform()
    }

    private fun runFirst() {
        val callback = payload as ControllerCallback
        val controller = callback.controller
        // The work is not done here; it is posted to the controller's scheduler as an OpRunnable
        // of kind 10.
        controller.scheduler.submit(OpRunnable(controller, 10))
    }

    private fun runSecond() {
        val userData = payload as UserData
        val markedUserId = userData.userId as AtomicMarkableReference<String?>
        var userId: String? = null
        lateinit var store: DataStore
        var changed = false
        // The mark is tested and cleared under the reference's lock, so two concurrent runs cannot
        // both see it set. The store write happens after the lock is released.
        synchronized(markedUserId) {
            if (markedUserId.isMarked) {
                userId = markedUserId.reference
                markedUserId.set(userId, false)
                changed = true
            }
        }
        // Example: a reference "u1" with the mark set is copied and the mark becomes false, so one
        // writeUserId follows. A second run finds the mark false and writes nothing.
        if (changed) {
            store = userData.store as DataStore
            store.writeUserId(userData.sessionId as String, userId)
        }
    }

    private fun runNested() {
        val keyValues = payload as KeyValues
        (keyValues.pendingWrite as AtomicReference<Any?>).set(null)

        var result: Map<String, String>? = null
        // pendingWrite is cleared before the snapshot is taken. entries is then read while both
        // the KeyValues lock and the table's own lock are held.
        synchronized(keyValues as Any) {
            val entries = keyValues.entries as AtomicMarkableReference<KeyTable>
            if (entries.isMarked) {
                val table = entries.reference
                synchronized(table) {
                    // Copying into a new HashMap keeps the written snapshot apart from later
                    // changes to table.map. The unmodifiable wrapper keeps writeKeys from altering
                    // it.
                    result = Collections.unmodifiableMap(HashMap(table.map))
                }
                entries.set(entries.reference, false)
            }
        }
        // A null result means entries was not marked, so nothing is written.
        if (result != null) {
            val userData = keyValues.owner as UserData
            val store = userData.store as DataStore
            store.writeKeys(userData.sessionId as String, result, keyValues.internal)
        }
    }

    /**
     * Fails the selector's pending callback with a LaunchFailureException. runFourth reports the
     * same message to a CredentialHandler's callback.
     */
    private fun runThird() {
        val selector = payload as SelectorHandler
        val callback = selector.getCallback()
        callback.onError(LaunchFailureException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
    }

    private fun runFourth() {
        val credentials = payload as CredentialHandler
        val callback = credentials.getCallback()
        callback.onError(LaunchFailureException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
    }

    private fun runFifth() {
        val serial = payload as SerialExecutor
        val worker = serial.executor
        val queue = serial.queue
        val running = serial.running
        // compareAndSet allows only one active run per SerialExecutor. A run that finds the flag
        // already set returns at once without polling, and only one queued item is taken per run.
        if (running.compareAndSet(false, true)) {
            try {
                val item = queue.poll() as Runnable?
                item?.run()
            } finally {
                // The flag is released before the queue is checked, so an item queued while this
                // one ran is picked up by a new kind-7 run on the worker. This also happens when
                // the item throws, and the exception still propagates.
                running.set(false)
                if (!queue.isEmpty()) {
                    worker.execute(DispatchRunnable(serial, 7))
                }
            }
        }
    }

    private fun runSixth() {
        val job = payload as WorkItem
        val scheduler = job.scheduler
        val action = ActionRunnable(job, 24)
        (scheduler as DefaultScheduler).schedule(action)
    }

    private fun runSeventh() {
        val runner = payload as Runner
        val remote = runner.remote as RemoteStore
        // Each run builds a fresh Transaction over the remote store's datastore. The same instance
        // goes to DeferredCall kind 5, which handles the function's task on the async queue's
        // executor when it completes.
        val transaction = Transaction(remote.datastore)
        val future = (runner.function as TaskFunction).apply(transaction) as Task<Any?>
        future.addOnCompleteListener((runner.queue as AsyncWorkQueue).executor, DeferredCall(5, runner, transaction))
    }

    private fun runEighth() {
        val holder = payload as EngineHolder
        val loader = holder.loader as EngineLoader
        (loader.flutterJni as FlutterJNI).prefetchDefaultFontManager()
    }

    private fun runNinth() {
        val scheduler = payload as BackfillScheduler
        val backfiller = scheduler.backfiller as Backfiller
        val written = backfiller.persistence.runTransaction("Backfill Indexes", ActionRunnable(backfiller, 26)) as Int
        Logger.log(1, "IndexBackfiller", "Documents written: %s", written)
        val delay = Backfiller.DELAY_MS
        // The next pass reuses this scheduler as a kind-11 payload after Backfiller.DELAY_MS. If
        // runTransaction throws, this line is not reached and no further pass is scheduled.
        scheduler.task = (scheduler.queue as AsyncWorkQueue).schedule(TimerId.INDEX_BACKFILL, delay, DispatchRunnable(scheduler, 11))
    }

    private fun runTenth() {
        val gcTask = payload as GcTask
        val collector = gcTask.collector as GarbageCollector
        val store = gcTask.store as LocalStore
        val results = collector.persistence.runTransaction("Collect garbage", DeferredCall(9, collector, store)) as GcResults
        // started is set only after the collection transaction returns. The kind-12 run is then
        // rescheduled on the GARBAGE_COLLECTION timer after LocalStore.GC_DELAY_MS.
        gcTask.started = true
        val delay = LocalStore.GC_DELAY_MS
        gcTask.task = (gcTask.queue as AsyncWorkQueue).schedule(TimerId.GARBAGE_COLLECTION, delay, DispatchRunnable(gcTask, 12))
    }

    private fun runEleventh() {
        val migration = payload as MigrationTask
        // found is a one-element array handed to RowHandler during the scan. The overlay work
        // below runs only if found[0] is true afterwards.
        val found = arrayOf(false)
        val store = migration.store as SqliteStore
        store.query("SELECT migration_name FROM data_migrations").forEach(RowHandler(found, 1))
        if (found[0]) {
            val uids = HashSet<String>()
            val cursor = store.query("SELECT DISTINCT uid FROM mutation_queues").cursor()
            cursor.use {
                while (it.moveToNext()) {
                    uids.add(it.getString(0))
                }
            }
            val view = store.documentsView
            for (uid in uids) {
                val user = User(uid)
                val queue = store.mutationQueue(user, store.indexManager(user))
                // Keys from all of this user's mutation batches are merged into one set, so a key
                // touched by several batches is loaded once.
                val keys = HashSet<Any?>()
                val batches = (queue as Runner).allEntries() as ArrayList<*>
                for (batch in batches) {
                    keys.addAll((batch as MutationBatch).keys())
                }
                val overlays = store.overlayCache(user)
                Composite(view, queue, overlays, store.indexManager(user), 13).process(view.getDocuments(keys))
            }
            // Runs only after every user has been processed, so if processing throws, the
            // BUILD_OVERLAYS row is not deleted.
            store.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS")
        }
    }

    private fun runTwelfth() {
        val owner = payload as G_2
        val registry = owner.f
        // ON_PAUSE is dispatched only when b is 0, and ON_STOP only when a is 0 and c is true.
        // With a and b both 0, a single run dispatches ON_PAUSE and then ON_STOP.
        if (owner.b == 0) {
            owner.c = true
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
        if (owner.a == 0 && owner.c) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            owner.d = true
        }
    }

    private fun runPrior() {
        val pending = payload as PendingRunnable
        val runnable = pending.runnable
        // The field is cleared only after run returns, so a runnable that throws stays in place.
        if (runnable != null) {
            runnable.run()
            pending.runnable = null
        }
    }

    private fun runThirteenth() {
        ActionQueue.drain(payload as ActionQueue)
    }

    private fun runFourteenth() {
        val runnable = payload as OperationRunner
        runnable.execute(null)
    }

    private fun runFifteenth() {
        val transExp = payload as StreamListener
        val state = transExp.stream as Stream
        Logger.log(1, state.javaClass.simpleName, "(%x) Stream is open", System.identityHashCode(state))
        state.streamState = StreamState.Open
        state.backoff.reset()
        // A health check is scheduled only when none is pending, so repeated opens do not add
        // timers.
        if (state.healthCheck == null) {
            state.healthCheck = state.queue.schedule(TimerId.HEALTH_CHECK_TIMEOUT, Stream.HEALTH_CHECK_INTERVAL_MS, StreamTask(state, 1))
        }
    }

    private fun runSixteenth() {
        val propagation = payload as OnlineStateTracker
        // The timer handle is cleared first. The tracker must still be in state 1 or hardAssert
        // fails, and it ends in state 3 after the warning is logged.
        propagation.timer = null
        Asserts.hardAssert("Timer should be canceled if we transitioned to a different state.", propagation.state == 1)
        propagation.logOfflineWarning("Backend didn't respond within 10 seconds\n")
        propagation.updateState(3)
    }

    private fun runSeventeenth() {
        val exp = payload as Throwable
        // Never returns. An OutOfMemoryError is rethrown as a new OutOfMemoryError with the
        // original as its cause, and any other Throwable is wrapped in a RuntimeException.
        if (exp is OutOfMemoryError) {
            val group = OutOfMemoryError("Firestore (26.6.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
            group.initCause(exp)
            throw group
        } else {
            throw RuntimeException("Internal error in Cloud Firestore (26.6.0).", exp)
        }
    }

    private fun runEighteenth() {
        val delayed = payload as DelayedTask
        val queue = delayed.queue
        // Must run on the queue's thread. The task runs only when future is non-null, and markDone
        // is called before it; a DelayedTask with a null future does nothing.
        queue.verifyOnQueue()
        var task: Runnable? = null
        if (delayed.future != null) {
            delayed.markDone()
            task = delayed.task
        }
        if (task != null) {
            task.run()
        }
    }

    private fun runNineteenth() {
        val views = payload as j_2
        views.d(false)
    }

    private fun runTwentieth() {
        val request = payload as FetchRequest
        val client = request.client
        // A failure of source.get() propagates through onSuccessTask to the returned task. The
        // kind-28 listener on the request's executor therefore sees failures from either stage.
        client.source.get()
            .onSuccessTask(client.executor, ContinuationStep(client, 27))
            .addOnFailureListener(request.executor, ContinuationStep(request, 28))
    }

    private fun runTwentyFirst() {
        val sink = payload as ResultSink
        sink.complete(null)
    }

    private fun runTwentySecond() {
        val prefsQueue = payload as PrefsQueue
        val items = prefsQueue.items as ArrayDeque<String>
        // Tokens are joined under the deque's lock, each followed by the separator. Items a and b
        // with separator "," therefore store "a,b,". apply() commits the edit asynchronously.
        synchronized(items) {
            val editor = (prefsQueue.preferences as SharedPreferences).edit()
            val key = prefsQueue.key as String
            val result = StringBuilder()
            for (token in items) {
                result.append(token)
                result.append(prefsQueue.separator as String)
            }
            editor.putString(key, result.toString()).apply()
        }
    }

    private fun runTwentyThird() {
        val request = payload as ServiceRequest
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.action + " finishing.")
        // trySetResult completes the request's task with null unless it is already complete, in
        // which case this call has no effect.
        request.completion.trySetResult(null)
    }

    private fun runDefault() {
        // Only the cast is performed: a StreamCallback payload does nothing and any other payload
        // throws ClassCastException.
        payload as StreamCallback
    }

    /**
     * Kind 17 routes run to runFourteenth, which calls execute(null) on the runner.
     */
    constructor(runner: OperationRunner, operation: Operation?) : this(runner, 17)

    init {
        this.kind = kind
        this.payload = payload
    }
}
