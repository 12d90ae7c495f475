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
 * kind picks the run method, and that method casts payload to the type it expects. A mismatched
 * pair fails with ClassCastException; any kind outside 0..26 goes to runDefault.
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
     * retryTask is cleared in every case, including a null connection or a shut-down transport.
     */
    private fun runInternal() {
        val lifecycleOwner = payload as RetryState
        val connection = lifecycleOwner.connection
        if (connection != null) {
            val transport = connection.transport as Transport
            if (!transport.shutdown && !transport.terminated) {
                connection.reconnect()
            }
        }
        lifecycleOwner.retryTask = null
    }

    private fun runOther() {
        val objectInput = payload as DeferredWork
        objectInput.perform()
    }

    private fun runFirst() {
        val nativeCallback = payload as ControllerCallback
        val nativeAshmem = nativeCallback.controller
        nativeAshmem.scheduler.submit(OpRunnable(nativeAshmem, 10))
    }

    private fun runSecond() {
        val userData = payload as UserData
        val outputManager = userData.userId as AtomicMarkableReference<String?>
        var userId: String? = null
        lateinit var parameter: DataStore
        var cursor = false
        // The mark is read and cleared under the same lock, so each marked change is written at
        // most once. The store write happens outside the lock.
        synchronized(outputManager) {
            if (outputManager.isMarked) {
                userId = outputManager.reference
                outputManager.set(userId, false)
                cursor = true
            }
        }
        if (cursor) {
            parameter = userData.store as DataStore
            parameter.writeUserId(userData.sessionId as String, userId)
        }
    }

    private fun runNested() {
        val serializer = payload as KeyValues
        (serializer.pendingWrite as AtomicReference<Any?>).set(null)

        var result: Map<String, String>? = null
        synchronized(serializer as Any) {
            val entries = serializer.entries as AtomicMarkableReference<KeyTable>
            if (entries.isMarked) {
                val wrapper = entries.reference
                synchronized(wrapper) {
                    // Copied under the table's own lock. The store write then uses an unmodifiable
                    // copy and holds no lock.
                    result = Collections.unmodifiableMap(HashMap(wrapper.map))
                }
                entries.set(entries.reference, false)
            }
        }
        if (result != null) {
            val handler = serializer.owner as UserData
            val implementation = handler.store as DataStore
            implementation.writeKeys(handler.sessionId as String, result, serializer.internal)
        }
    }

    private fun runThird() {
        val dataStore = payload as SelectorHandler
        val continuation = dataStore.getCallback()
        continuation.onError(LaunchFailureException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
    }

    private fun runFourth() {
        val bitmapProducer = payload as CredentialHandler
        val wrapper = bitmapProducer.getCallback()
        wrapper.onError(LaunchFailureException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
    }

    /**
     * The running flag admits one pass at a time, and each pass runs at most one queued item.
     */
    private fun runFifth() {
        val argMax = payload as SerialExecutor
        val worker = argMax.executor
        val snapshot = argMax.queue
        val currentWorkItem = argMax.running
        // If another pass holds the flag, this one returns at once; the holder reposts itself
        // after its item.
        if (currentWorkItem.compareAndSet(false, true)) {
            try {
                val addr = snapshot.poll() as Runnable?
                addr?.run()
            } finally {
                // The flag is cleared and the queue rechecked in finally, so a throwing item still
                // leads to a repost (kind 7) while items remain.
                currentWorkItem.set(false)
                if (!snapshot.isEmpty()) {
                    worker.execute(DispatchRunnable(argMax, 7))
                }
            }
        }
    }

    private fun runSixth() {
        val job = payload as WorkItem
        val provider = job.scheduler
        val queue = ActionRunnable(job, 24)
        (provider as DefaultScheduler).schedule(queue)
    }

    private fun runSeventh() {
        val eEdgeValues = payload as Runner
        val target = eEdgeValues.remote as RemoteStore
        val transaction = Transaction(target.datastore)
        val future = (eEdgeValues.function as TaskFunction).apply(transaction) as Task<Any?>
        future.addOnCompleteListener((eEdgeValues.queue as AsyncWorkQueue).executor, DeferredCall(5, eEdgeValues, transaction))
    }

    private fun runEighth() {
        val buffer = payload as EngineHolder
        val loader = buffer.loader as EngineLoader
        (loader.flutterJni as FlutterJNI).prefetchDefaultFontManager()
    }

    private fun runNinth() {
        val runnable = payload as BackfillScheduler
        val evalStats1 = runnable.backfiller as Backfiller
        val written = evalStats1.persistence.runTransaction("Backfill Indexes", ActionRunnable(evalStats1, 26)) as Int
        Logger.log(1, "IndexBackfiller", "Documents written: %s", written)
        val delay = Backfiller.DELAY_MS
        // Reschedules itself (kind 11) after every pass. If the transaction throws, nothing is
        // rescheduled.
        runnable.task = (runnable.queue as AsyncWorkQueue).schedule(TimerId.INDEX_BACKFILL, delay, DispatchRunnable(runnable, 11))
    }

    private fun runTenth() {
        val conn = payload as GcTask
        val collector = conn.collector as GarbageCollector
        val scanEvals = conn.store as LocalStore
        val results = collector.persistence.runTransaction("Collect garbage", DeferredCall(9, collector, scanEvals)) as GcResults
        // Set only after the collection transaction returns; a throw leaves started and task
        // unchanged.
        conn.started = true
        val delay = LocalStore.GC_DELAY_MS
        // Reschedules itself with kind 12 after each successful collection.
        conn.task = (conn.queue as AsyncWorkQueue).schedule(TimerId.GARBAGE_COLLECTION, delay, DispatchRunnable(conn, 12))
    }

    private fun runEleventh() {
        val appFilter = payload as MigrationTask
        // A one-element array so the row handler can report back into this scope.
        val found = arrayOf(false)
        val evalConditions = appFilter.store as SqliteStore
        evalConditions.query("SELECT migration_name FROM data_migrations").forEach(RowHandler(found, 1))
        if (found[0]) {
            val uids = HashSet<String>()
            val cursor = evalConditions.query("SELECT DISTINCT uid FROM mutation_queues").cursor()
            // use closes the cursor even if reading a row throws.
            cursor.use {
                while (it.moveToNext()) {
                    uids.add(it.getString(0))
                }
            }
            val view = evalConditions.documentsView
            for (uid in uids) {
                val user = User(uid)
                val queue = evalConditions.mutationQueue(user, evalConditions.indexManager(user))
                val keys = HashSet<Any?>()
                val batches = (queue as Runner).allEntries() as ArrayList<*>
                for (batch in batches) {
                    keys.addAll((batch as MutationBatch).keys())
                }
                val overlays = evalConditions.overlayCache(user)
                Composite(view, queue, overlays, evalConditions.indexManager(user), 13).process(view.getDocuments(keys))
            }
            // The marker row is deleted only after every user's overlays have been processed.
            evalConditions.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS")
        }
    }

    private fun runTwelfth() {
        val dismiss = payload as G_2
        val registry = dismiss.f
        if (dismiss.b == 0) {
            dismiss.c = true
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
        // In one pass ON_PAUSE is sent before ON_STOP, and ON_STOP needs c to be set already.
        if (dismiss.a == 0 && dismiss.c) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            dismiss.d = true
        }
    }

    private fun runPrior() {
        val pending = payload as PendingRunnable
        val runnable = pending.runnable
        // The field is cleared only after run() returns; if it throws, the runnable stays set.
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
        if (state.healthCheck == null) {
            state.healthCheck = state.queue.schedule(TimerId.HEALTH_CHECK_TIMEOUT, Stream.HEALTH_CHECK_INTERVAL_MS, StreamTask(state, 1))
        }
    }

    private fun runSixteenth() {
        val propagation = payload as OnlineStateTracker
        propagation.timer = null
        // The timer field is cleared before the assert, so it is cleared even when the assert
        // fails.
        Asserts.hardAssert("Timer should be canceled if we transitioned to a different state.", propagation.state == 1)
        propagation.logOfflineWarning("Backend didn't respond within 10 seconds\n")
        propagation.updateState(3)
    }

    private fun runSeventeenth() {
        val exp = payload as Throwable
        // An OutOfMemoryError is rethrown as an Error with the original as cause; anything else is
        // wrapped in RuntimeException.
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
        val queue = delayed.queue as AsyncWorkQueue
        // Must run on the queue's thread; the check comes before any state is read.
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
        val dispatchRunnable = payload as j_2
        dispatchRunnable.d(false)
    }

    private fun runTwentieth() {
        val oneMinusOne = payload as FetchRequest
        val detectedCleanPpkStreamProjection = oneMinusOne.client
        // The success step runs on the client's executor, while the failure listener runs on the
        // request's executor.
        detectedCleanPpkStreamProjection.source.get()
            .onSuccessTask(detectedCleanPpkStreamProjection.executor, ContinuationStep(detectedCleanPpkStreamProjection, 27))
            .addOnFailureListener(oneMinusOne.executor, ContinuationStep(oneMinusOne, 28))
    }

    private fun runTwentyFirst() {
        val deffos = payload as ResultSink
        deffos.complete(null)
    }

    private fun runTwentySecond() {
        val tuple = payload as PrefsQueue
        val hash = tuple.items as ArrayDeque<String>
        // Holding the deque's lock keeps tokens from changing mid-join. Every token is followed by
        // the separator: ["a","b"] with "," is stored as "a,b,". apply() writes asynchronously.
        synchronized(hash) {
            val editor = (tuple.preferences as SharedPreferences).edit()
            val key = tuple.key as String
            val result = StringBuilder()
            for (token in hash) {
                result.append(token)
                result.append(tuple.separator as String)
            }
            editor.putString(key, result.toString()).apply()
        }
    }

    private fun runTwentyThird() {
        val manager = payload as ServiceRequest
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + manager.intent.action + " finishing.")
        // trySetResult does not throw if the task is already complete.
        manager.completion.trySetResult(null)
    }

    /**
     * Only checks the payload type; a wrong type throws ClassCastException.
     */
    private fun runDefault() {
        payload as StreamCallback
    }

    /**
     * operation is not kept; kind 17 makes run() call execute(null) on the runner.
     */
    constructor(runner: OperationRunner, operation: Operation?) : this(runner, 17)

    /**
     * Both properties are set once from the primary constructor's parameters.
     */
    init {
        this.kind = kind
        this.payload = payload
    }
}
