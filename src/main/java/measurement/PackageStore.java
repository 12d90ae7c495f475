package measurement;

public final class PackageStore extends Component {
    public final int mode;

    public PackageStore(UploadController controller, int mode) {
        super(controller.host, controller);
        this.mode = mode;
    }
}
