/*
 * Prints the results of four jobs and asserts nothing. It parses settings JSON into a
 * BackoffConfig. It reads a measurement flag before and after an override through FlagContext. It
 * collapses a stack trace of 50 frames that alternates between two entries. It sets and then gets
 * a document through TaskHandler kinds 24 and 26. Each reply is read from a blocking queue with a
 * five-second limit, and at the end the plugin's shared cached thread pool is shut down.
 */
package example;

import app.config.ConfigFlag;
import app.crashlytics.platform.FlagFactory;
import app.measurement.flags.FlagConstants;
import app.measurement.flags.MeasurementFlag;
import app.settings.BackoffConfig;
import app.storage.TaskHandler;
import common.FlagContext;
import documents.AppRef;
import documents.DocumentRequest;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A caller's part for a few jobs; run with the README's example command. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        JSONObject json = new JSONObject("{\"cache_duration\": 60, \"features\": {\"collect_anrs\": true}}");
        BackoffConfig config = ConfigFlag.SHARED_INSTANCE.parseConfig(FlagFactory.defaultFlag, json);
        // Subtracting the current time from the expiry and dividing by 1000 gives the whole
        // seconds left.
        System.out.println("settings: expires in " + (config.expiresAtMillis - System.currentTimeMillis()) / 1000
                + " s, upload rate " + config.uploadRatePerMinute + ", collect ANRs " + config.features.collectAnrs);

        System.out.println("flag before override: " + MeasurementFlag.DOUBLE_TEST_FLAG.getValue());
        // The override is given as a string, even though the flag holds a double.
        FlagContext.INSTANCE.setOverride("measurement.test.double_flag", "2.5");
        System.out.println("flag after override: " + MeasurementFlag.DOUBLE_TEST_FLAG.getValue());

        StackTraceElement a = new StackTraceElement("A", "a", "A.java", 1);
        StackTraceElement b = new StackTraceElement("B", "b", "B.java", 2);
        StackTraceElement[] trace = new StackTraceElement[50];
        for (int i = 0; i < trace.length; i++) {
            // Alternating a and b gives collapseFrames a repeating two-frame pattern to shrink.
            trace[i] = i % 2 == 0 ? a : b;
        }
        System.out.println("frames: " + trace.length + " -> " + FlagConstants.FLAG_ZERO.collapseFrames(trace).length);

        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        AppRef app = new AppRef("default");
        // Map.of gives an immutable map; the reply arrives through replies::add, and poll prints
        // null if nothing comes within five seconds.
        new TaskHandler(24).onMessage(new ArrayList<>(List.of(app, new DocumentRequest("users/ada", Map.of("born", 1815)))), replies::add);
        System.out.println("set reply: " + replies.poll(5, TimeUnit.SECONDS));
        new TaskHandler(26).onMessage(new ArrayList<>(List.of(app, new DocumentRequest("users/ada", null))), replies::add);
        System.out.println("get reply: " + replies.poll(5, TimeUnit.SECONDS));
        // Called only after both replies have been read, so the shared pool is not shut down while
        // it still has work.
        FlutterFirebasePlugin.cachedThreadPool.shutdown();
    }
}
