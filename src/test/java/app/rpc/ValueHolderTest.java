/*
 * Tests ValueHolder through Holder, a subclass that counts its onAdded and onRemoved calls. The
 * tests cover identity-based membership, the value type chosen by the int constructor, the thread
 * and initialization preconditions of shutdown, and ConfigRequestTask's accessors.
 */
package app.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigRequestTask;
import app.data.Payload;
import core.ComponentHost;
import core.Worker;

@RunWith(RobolectricTestRunner.class)
public class ValueHolderTest {
    private static final class Holder extends ValueHolder {
        /**
         * Counters that the tests read to see how many times each hook fired.
         */
        int added;
        int removed;

        Holder(int k) {
            super(k);
        }

        Holder(ComponentHost host) {
            super(host);
        }

        @Override
        public void onAdded() {
            added++;
        }

        @Override
        public void onRemoved() {
            removed++;
        }
    }

    /**
     * Membership compares by identity. new String("m") equals member but is a different object, so
     * removing it leaves member in the set. The two "other" literals are interned to one object,
     * so that removal does count. onRemoved fires only when the last member leaves, and onAdded
     * fires only on the first add.
     */
    @Test
    public void identitySetFiresOnFirstAddAndOnTheRemovalThatEmptiesIt() {
        Holder holder = new Holder(1);
        String member = new String("m");
        holder.updateMembership(member, true);
        holder.updateMembership("other", true);
        holder.updateMembership(new String("m"), false);
        holder.updateMembership("other", false);
        assertEquals(0, holder.removed);
        holder.updateMembership(member, false);
        assertEquals(1, holder.added);
        assertEquals(1, holder.removed);
    }

    @Test
    public void kindThreeHoldsAnInsertionOrderedMap() {
        // The int passed to the constructor picks the value type; 3 gives a LinkedHashMap.
        assertEquals(LinkedHashMap.class, new Holder(3).getValue().getClass());
    }


    @Test
    public void shutdownNeedsAnInitializedWorkerAndItsThread() throws Exception {
        Worker worker = new Worker();
        Holder holder = new Holder(new ComponentHost(worker));
        // shutdown fails before the worker is initialized.
        assertThrows(IllegalStateException.class, holder::shutdown);
        worker.initialized = true;
        assertThrows(IllegalStateException.class, holder::shutdown);
        // Once the worker is initialized, shutdown succeeds only on the worker's own executor
        // thread. get rethrows any failure, wrapped in an ExecutionException.
        worker.executor.submit(holder::shutdown).get();
    }

    @Test
    public void configRequestTaskHoldsItsPayloadAndItsComponentGettersThrow() {
        Payload payload = new Payload();
        ConfigRequestTask task = new ConfigRequestTask(payload);
        assertSame(payload, task.getValue());
        // This task has no component host, so each component getter throws NullPointerException.
        assertThrows(NullPointerException.class, task::getConfig);
        assertThrows(NullPointerException.class, task::getMonitor);
        assertThrows(NullPointerException.class, task::getWorker);
        assertThrows(NullPointerException.class, task::getContext);
        assertThrows(NullPointerException.class, task::getClock);
    }
}
