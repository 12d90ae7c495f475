// Stand-in for the AndroidX lifecycle registry of the process lifecycle owner G_2.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the lifecycle events it handles, in order. */
public final class EventRegistry {
    public final List<Lifecycle.Event> events = new ArrayList<>();

    /**
     * Only records the event; the AndroidX LifecycleRegistry also moves its state and notifies its
     * observers.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        events.add(event);
    }
}
