/*
 * Each schedule posts a fresh DispatchTask with a new BatchSender and keeps no handle, so repeated
 * calls add runs rather than replacing one.
 */
package measurement;

import app.rpc.DispatchTask;

public final class UploadScheduler extends Component {
    public UploadScheduler(UploadController controller) {
        super(controller.host, controller);
    }

    /** Has the controller process its queue on the worker after delayMillis. */
    public void schedule(long delayMillis) {
        ((MeasurementHost) host).worker.postDelayed(new DispatchTask(new BatchSender(controller), true), delayMillis);
    }
}
