package measurement;

import android.content.Context;
import android.net.Uri;

/** Kind 3 registers a new TriggerObserver on the app's trigger URIs and hands it to manager. */
public final class TriggerTask implements Runnable {
    public final TriggerManager manager;

    public TriggerTask(TriggerManager manager, int kind) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = ((MeasurementHost) manager.host).context;
        TriggerObserver observer = new TriggerObserver(context.getContentResolver());
        observer.register(Uri.parse("content://" + context.getPackageName() + "/trigger_uris"));
        // observer is stored only after register returns, so if registration throws, the manager
        // keeps its earlier value.
        manager.observer = observer;
    }
}
