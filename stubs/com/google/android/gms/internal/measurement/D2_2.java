// Stand-in for the measurement flag library, which is not here: a registry that builds each flag once and caches it in its slot.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class D2_2 {
    public final AtomicReferenceArray<b6> b;
    public final M2_2 c;

    public D2_2(int slotCount, M2_2 c) {
        this.b = new AtomicReferenceArray<>(slotCount);
        this.c = c;
    }

    public b6 f(long defaultValue, String key, int slot) {
        return flag(slot, key, defaultValue);
    }

    public b6 h(int slot, String key, String defaultValue) {
        return flag(slot, key, defaultValue);
    }

    public b6 b(int slot, String key, boolean defaultValue) {
        return flag(slot, key, defaultValue);
    }

    /** The slot's flag, built on first use; when two threads race, the first one stored wins. */
    private b6 flag(int slot, String key, Object defaultValue) {
        if (b.get(slot) == null) {
            b.compareAndSet(slot, null, new b6(key, c.b, defaultValue));
        }
        return b.get(slot);
    }
}
