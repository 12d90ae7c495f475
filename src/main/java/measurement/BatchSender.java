/*
 * Carries the UploadController that UploadScheduler passes into a DispatchTask.
 */
package measurement;

public final class BatchSender {
    public final UploadController controller;

    public BatchSender(UploadController controller) {
        this.controller = controller;
    }
}
