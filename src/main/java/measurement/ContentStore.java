/*
 * A Component bound to an UploadController and sharing its host; initializing it raises
 * componentCount.
 */
package measurement;

public final class ContentStore extends Component {
    public ContentStore(UploadController controller) {
        super(controller.host, controller);
    }
}
