/*
 * A controller-bound Component; initializing it raises the controller's componentCount.
 */
package measurement;

/** Watches connectivity for the upload controller. */
public final class NetworkMonitor extends Component {
    public NetworkMonitor(UploadController controller) {
        super(controller.host, controller);
    }
}
