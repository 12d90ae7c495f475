package app.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    @Test
    public void identitySetFiresOnFirstAddAndOnTheRemovalThatEmptiesIt() {
        Holder holder = new Holder(1);
        String member = new String("m");
        holder.updateMembership(member, true);
        holder.updateMembership("other", true);
        holder.updateMembership(new String("m"), false);
        holder.updateMembership("absent", false);
        holder.updateMembership("other", false);
        assertEquals(0, holder.removed);
        holder.updateMembership(member, false);
        assertEquals(1, holder.added);
        assertEquals(1, holder.removed);
    }

    @Test
    public void kindThreeHoldsAnInsertionOrderedMap() {
        Map<Object, Object> map = (Map<Object, Object>) new Holder(3).getValue();
        map.put("b", 1);
        map.put("a", 2);
        assertEquals(List.of("b", "a"), new ArrayList<>(map.keySet()));
    }

    @Test
    public void componentGettersThrow() {
        Holder holder = new Holder(1);
        assertThrows(NullPointerException.class, holder::getConfig);
        assertThrows(NullPointerException.class, holder::getMonitor);
        assertThrows(NullPointerException.class, holder::getWorker);
        assertThrows(NullPointerException.class, holder::getContext);
        assertThrows(NullPointerException.class, holder::getClock);
    }

    @Test
    public void shutdownNeedsAnInitializedWorkerAndItsThread() throws Exception {
        Worker worker = new Worker();
        Holder holder = new Holder(new ComponentHost(worker));
        assertThrows(IllegalStateException.class, holder::shutdown);
        worker.initialized = true;
        assertThrows(IllegalStateException.class, holder::shutdown);
        worker.executor.submit(holder::shutdown).get();
    }

    @Test
    public void configRequestTaskHoldsItsPayload() {
        Payload payload = new Payload();
        assertSame(payload, new ConfigRequestTask(payload).getValue());
    }
}
