package measurement;

/** What an UploadController is set up with. */
public final class ControllerArgs {
}
