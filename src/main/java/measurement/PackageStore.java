/*
 * A controller-bound Component; the mode argument is not stored.
 */
package measurement;

public final class PackageStore extends Component {
    public PackageStore(UploadController controller, int mode) {
        super(controller.host, controller);
    }
}
