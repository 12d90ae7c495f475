/*
 * A Component without a controller; its EngagementTracker's timer posts to the host's worker.
 */
package measurement;

public final class SessionTracker extends Component {
    public final EngagementTracker engagement;
    public volatile boolean inBackground;

    public SessionTracker(MeasurementHost host) {
        super(host, null);
        engagement = new EngagementTracker(host.worker);
    }
}
