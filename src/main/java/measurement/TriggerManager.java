/*
 * A Component with no controller; TriggerTask sets observer, which is volatile so other threads
 * see it.
 */
package measurement;

/** Owns the trigger registration; observer is null until one is registered. */
public final class TriggerManager extends Component {
    public volatile TriggerObserver observer;

    public TriggerManager(MeasurementHost host) {
        super(host, null);
    }
}
