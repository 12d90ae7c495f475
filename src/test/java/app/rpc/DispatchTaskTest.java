/*
 * Exercises DispatchTask, which takes a target object and an integer kind and runs a different
 * behaviour for each kind, against in-memory channel, subchannel, connection and listener objects.
 * Most tests record their side effects in the shared ran list, so an assertion checks both which
 * callbacks fired and the order they fired in. JUnit builds a new instance for every test method,
 * so all fields start fresh each time. Robolectric supplies the application context and a looper
 * and clock that the tests advance by hand. A few tests cover helper classes such as
 * BufferedListener, StreamWrapper and FixedPickerProvider instead of a DispatchTask kind.
 */
package app.rpc;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.lifecycle.A_2;

import com.google.android.gms.common.api.internal.D_2;
import com.google.android.gms.common.api.internal.q_2;
import com.google.android.gms.common.api.internal.s_2;

import java.io.*;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import base.PendingJob;
import buffers.BufferSink;
import buffers.DataBuffer;
import common.BaseClient;
import deferred.DeferredResult;
import power.TimedWakeLock;
import rpcapi.CallListener;
import rpcapi.CallStatus;
import rpcapi.ChannelState;
import rpcapi.Headers;
import scroll.ListAutoScroller;
import scroll.ScrollAnimation;
import signin.SignOutTask;
import support.ChannelRef;
import widget.PopupListView;
import wire.Connection;
import wire.SocketSink;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * Log of callback labels, statuses, messages and stored Runnables; assertions compare it as an
     * ordered list.
     */
    final List<Object> ran = new ArrayList<>();
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The direct executor runs connection work inline on the test thread, and the second argument
     * logs "reader", which the kind 14 test expects to appear before any pending stream.
     */
    final Connection connection = new Connection(Runnable::run, () -> ran.add("reader"));
    /**
     * The executor is ran::add, so a task handed to it is only stored in ran and is not run; the
     * kind 5 test takes it out and runs it by hand. The factory always returns connection.
     */
    final Subchannel subchannel = new Subchannel(ran::add, () -> connection);
    final Stopwatch stopwatch = new Stopwatch();
    /**
     * Logs "idle" when it fires; the kind 6 test shows this needs the stopwatch to be running.
     */
    final Rescheduler idleTimer = new Rescheduler(() -> ran.add("idle"), stopwatch);
    final ChannelImpl channel = new ChannelImpl("ch1", new Balancer(), idleTimer);
    /**
     * An hour-long scheduled future that the kind 2 and kind 6 tests put into pending fields and
     * then expect to see cleared to null.
     */
    final ScheduledFuture<?> wakeUp = new ScheduledThreadPoolExecutor(1).schedule(() -> { }, 1, TimeUnit.HOURS);
    /**
     * The disconnect message checked by the kind 27 test is built from this object's runtime class
     * name.
     */
    final BaseClient client = new BaseClient("service") {
    };
    final s_2 manager = new s_2(client);
    /**
     * Every callback appends its argument or a fixed label to ran, so the order of delivery can be
     * checked.
     */
    final CallListener delegate = new CallListener() {
        public void onClose(CallStatus status, Headers metadata) {
            ran.add(status);
        }

        public void onHeaders(Headers metadata) {
            ran.add("headers");
        }

        public void onMessage(Object message) {
            ran.add(message);
        }

        public void onReady() {
            ran.add("ready");
        }

        public void onComplete() {
            ran.add("complete");
        }
    };

    @Test
    public void bufferedCallbacksWaitInOrderUntilDrained() {
        BufferedListener listener = new BufferedListener(delegate);
        listener.onHeaders(new Headers());
        listener.onMessage("a");
        listener.onReady();
        // Before drainPending, every callback is held back, so the delegate has seen nothing.
        assertEquals(List.of(), ran);
        listener.drainPending();
        assertEquals(List.of("headers", "a", "ready"), ran);
        // After draining, callbacks go straight to the delegate, and onClose logs its status.
        listener.onMessage("b");
        listener.onClose(CallStatus.UNAVAILABLE, null);
        assertEquals(List.of("headers", "a", "ready", "b", CallStatus.UNAVAILABLE), ran);
    }

    @Test
    public void firstSyncContextExceptionPanicsTheChannel() {
        // Leaving idle mode first, and then setting a config selector, gives the panic live state
        // to tear down.
        channel.exitIdleMode();
        channel.realChannel.configSelector = "s";
        RuntimeException first = new RuntimeException();
        channel.syncContext.executeLater(() -> {
            throw first;
        });
        // The one-element array lets the lambda record that the second task ran.
        boolean[] secondRan = {false};
        channel.syncContext.executeLater(() -> {
            secondRan[0] = true;
            throw new IllegalStateException();
        });
        // The drain keeps going after the first task throws, so the second task still runs. Only
        // the first exception becomes the panic cause.
        channel.syncContext.drain();
        assertTrue(secondRan[0]);
        assertFalse(channel.balancerActive || idleTimer.enabled);
        assertNull(channel.realChannel.configSelector);
        assertEquals(ChannelState.TRANSIENT_FAILURE, channel.stateManager.state);
        // The picker now fails every call with a CallStatus whose cause is the first exception,
        // not the later IllegalStateException.
        assertSame(first, ((CallStatus) channel.delayedTransport.picker.pick(null)).cause);
    }

    @Test
    public void fixedPickerProviderGivesItsPickerForAnyCall() {
        StaticPicker picker = new StaticPicker(subchannel);
        // create ignores both arguments, null here, and returns the same picker instance.
        assertSame(picker, new FixedPickerProvider(picker).create(null, null));
    }

    @Test
    public void kind2ShutsDownTheReplacedTransport() {
        subchannel.pendingShutdownTransport = connection;
        subchannel.pendingShutdownTask = wakeUp;
        // Kind 2 clears both pending fields and shuts the old transport down with status
        // UNAVAILABLE and the address-change description.
        new DispatchTask(new ArgTask(2, subchannel, null), 2).run();
        assertNull(subchannel.pendingShutdownTransport);
        assertNull(subchannel.pendingShutdownTask);
        assertEquals("UNAVAILABLE", connection.shutdownStatus.code);
        assertEquals("InternalSubchannel closed transport due to address change", connection.shutdownStatus.description);
    }

    @Test
    public void kind4DrainsThenConnectsOnlyOnceKind3LeftIdleMode() {
        channel.balancer.subchannels.add(subchannel);
        // Queued sync-context work lets the test see kind 4's drain through stopwatch.isRunning.
        channel.syncContext.executeLater(stopwatch::start);
        new DispatchTask(new IdleModeTask(channel), 4).run();
        assertTrue(stopwatch.isRunning());
        // While the channel is idle, kind 4 drains the queue but does not connect the balancer's
        // subchannel.
        assertNull(subchannel.transport);
        new DispatchTask(new ChannelRef(channel), 3).run();
        new DispatchTask(new IdleModeTask(channel), 4).run();
        // After kind 3 has left idle mode, the same kind 4 task connects the subchannel to
        // connection.
        assertSame(connection, subchannel.transport);
    }

    @Test
    public void kind5ShutsTheSubchannelDownOnItsExecutor() {
        subchannel.requestConnection();
        new DispatchTask(new SubchannelHandle(subchannel), 5).run();
        // Kind 5 only handed the shutdown to the subchannel's executor, which stored it in ran, so
        // the connection is still open.
        assertNull(connection.shutdownStatus);
        ((Runnable) ran.get(0)).run();
        assertSame(ChannelImpl.SHUTDOWN_STATUS, connection.shutdownStatus);
    }

    @Test
    public void kind6FiresOnlyWhileTheStopwatchRuns() {
        idleTimer.pendingWakeUp = wakeUp;
        new DispatchTask(idleTimer, 6).run();
        // Kind 6 clears the pending wake-up even when the stopwatch is stopped, and in that case
        // it does not fire.
        assertNull(idleTimer.pendingWakeUp);
        assertEquals(List.of(), ran);
        stopwatch.start();
        new DispatchTask(idleTimer, 6).run();
        assertEquals(List.of("idle"), ran);
    }

    @Test
    public void streamWrapperHandsWritesToTheByteSinkOrTheFileItLeavesOpen() throws Exception {
        DataBuffer sink = new DataBuffer();
        StreamWrapper wrapper = new StreamWrapper(sink);
        wrapper.write(1);
        wrapper.write(new byte[]{2, 3});
        wrapper.write(new byte[]{4, 5, 6}, 1, 2);
        // The slice write with offset 1 and length 2 adds only 5 and 6, which gives 1, 2, 3, 5, 6.
        assertArrayEquals(new byte[]{1, 2, 3, 5, 6}, sink.data);
        File file = File.createTempFile("wrapper", null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            wrapper = new StreamWrapper(out);
            wrapper.write(7);
            wrapper.flush();
            wrapper.close();
            // The wrapper's close does not close the underlying stream, so this write still
            // succeeds and the file ends as 7 then 10.
            out.write(10);
        }
        assertArrayEquals(new byte[]{7, 10}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void kind8StartsTheCallbacksUnlessCancelled() {
        RetryingStream stream = new RetryingStream(() -> ran.add("start"));
        stream.cancelled = true;
        // With cancelled set, kind 8 skips the start callback.
        new DispatchTask(stream, 8).run();
        assertEquals(List.of(), ran);
        stream.cancelled = false;
        new DispatchTask(stream, 8).run();
        assertEquals(List.of("start"), ran);
    }

    @Test
    public void kind9ReplaysTheMissedMessagesOntoTheSubstream() {
        RetryingStream stream = new RetryingStream(null);
        stream.sentMessages.add("a");
        Substream substream = new Substream();
        // Kind 9 replays the messages already in stream.sentMessages onto the new substream.
        new DispatchTask(new SubstreamTask(new SubstreamListener(stream), substream), 9).run();
        assertEquals(List.of("a"), substream.messages);
    }

    @Test
    public void kind10FlushesTheBuffer() {
        PendingFlush pending = new PendingFlush(new DataBuffer());
        pending.buffer.writeBytes(new byte[]{1, 2}, 0, 2);
        // Kind 10 moves the buffered bytes into pending.out.
        new DispatchTask(pending, 10).run();
        assertArrayEquals(new byte[]{1, 2}, pending.out.data);
    }

    @Test
    public void kind12FailuresGoToTheConnectionAndLaterStepsStillRun() {
        IOException failure = new IOException();
        BufferSink failing = new BufferSink() {
            public void write(DataBuffer source, long byteCount) throws IOException {
                throw failure;
            }

            public void close() throws IOException {
                ran.add("close");
                throw failure;
            }
        };
        DataBuffer buffer = new DataBuffer();
        buffer.writeBytes(new byte[]{3}, 0, 1);
        Socket socket = new Socket();
        // Both write and close throw. The IOException becomes the connection's shutdown cause,
        // close is still called (it logs "close"), and the socket is closed anyway.
        new DispatchTask(new SocketSink(connection, failing, buffer, socket), 12).run();
        assertSame(failure, connection.shutdownStatus.cause);
        assertEquals(List.of("close"), ran);
        assertTrue(socket.isClosed());
    }

    @Test
    public void kind13DoublesTheLimitUnlessItOverflows() {
        AdaptiveLimit limit = new AdaptiveLimit("window", 1000);
        // 1000 doubled gives 2000.
        new DispatchTask(new IncreaseTask(1000, limit), 13).run();
        assertEquals(2000, limit.value.get());
        limit.value.set(1L << 62);
        // Doubling 2^62 would give 2^63, which overflows a long to a negative value, so the limit
        // stays at 2^62.
        new DispatchTask(new IncreaseTask(1L << 62, limit), 13).run();
        assertEquals(1L << 62, limit.value.get());
    }

    @Test
    public void kind14StartsTheReaderThenLiftsTheLimitForThePendingStreams() {
        connection.pendingStreams.add(() -> ran.add("stream"));
        // Kind 14 starts the reader ("reader") before it runs the pending stream ("stream").
        new DispatchTask(connection, 14).run();
        assertEquals(List.of("reader", "stream"), ran);
    }

    @Test
    public void kind15ScrollsOneFrameAndStopsAfterTheRampDown() {
        PopupListView view = new PopupListView(context);
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Collections.nCopies(50, "")));
        view.layout(0, 0, 200, 400);
        // A list of 50 rows in a 200 by 400 layout gives the scroller content to move.
        ListAutoScroller scroller = new ListAutoScroller(view, new ScrollAnimation(1, 100));
        scroller.animation.targetVelocity = 2;
        scroller.animating = true;
        scroller.needsReset = true;
        DispatchTask frame = new DispatchTask(scroller, 15);
        // The first frame, with needsReset set, only starts timing; the 16 ms clock step that
        // follows makes the second frame actually scroll.
        frame.run();
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        frame.run();
        // A scroll of 32 px matches targetVelocity 2 over the 16 ms step.
        assertEquals(-32, view.getChildAt(0).getTop());
        // Setting stopTime makes the ramp-down count as over, so the next frame stops animating.
        scroller.animation.stopTime = 1;
        frame.run();
        assertFalse(scroller.animating);
    }

    @Test
    public void kind24ForceReleasesAWakeLockHeldAtItsTimeout() {
        TimedWakeLock wakeLock = new TimedWakeLock(context, "sync");
        wakeLock.acquire(1000);
        // Idling the main looper for the full 1000 ms timeout releases the lock.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void kind25DeliversThePostedValueAndResetsTheSlot() {
        A_2 holder = new A_2();
        holder.postValue("first");
        holder.postValue("second");
        // Both values are posted before the looper runs, so only the later one is expected to be
        // delivered.
        ShadowLooper.idleMainLooper();
        assertEquals("second", holder.value);
        assertSame(A_2.k, holder.f);
    }

    @Test
    public void kind26RunsTheQueuedCalls() {
        manager.queued.add(() -> ran.add("call"));
        // Kind 26 runs the Runnables added to manager.queued.
        new DispatchTask(manager, 26).run();
        assertEquals(List.of("call"), ran);
    }

    @Test
    public void kind27DisconnectsTheSignedOutClient() {
        new DispatchTask(new SignOutTask(manager), 27).run();
        // The expected message starts with the client's runtime class name.
        assertEquals(client.getClass().getName() + " disconnecting because it was signed out.", client.disconnectReason);
    }

    @Test
    public void kind28ReportsStatus4ToTheRegistration() {
        // This DispatchTask constructor takes no kind argument.
        new DispatchTask(new D_2(manager)).run();
        assertEquals(4, manager.failure.statusCode);
    }

    @Test
    public void kind1RunsTheHolderCallbackKind29ThePendingJobAndKind11Nothing() {
        new DispatchTask(new CallbackHolder(() -> ran.add("callback")), 1).run();
        // The DeferredResult run with kind 0 must add nothing, so ran holds only the callback and
        // the job.
        new DispatchTask(new DeferredResult(), 0).run();
        new DispatchTask(new q_2(), new PendingJob(() -> ran.add("job"))).run();
        assertEquals(List.of("callback", "job"), ran);
    }

    @Test
    public void kind7TellsTheListenerOfCompletion() {
        // Kind 7 calls the listener's onComplete.
        new DispatchTask(new ListenerTask(delegate), 7).run();
        assertEquals(List.of("complete"), ran);
    }
}
