/*
 * Holds numbered flag handles whose getValue reads one setting per flagType, and doubles as the
 * remote call and config parser used elsewhere. Each instance keeps only its fixed flagType, and
 * the shared static instances are built once with fixed types. The getValue switch sends each type
 * to one key lookup and converts the result to Integer, Long, String or Boolean. The accept method
 * sends one Binder request to the SMS retriever service, and the answer reaches the caller's
 * TaskCompletionSource through a callback. The parseConfig method ignores its JSON and returns a
 * fresh one-hour config, while parseValue and then always return null.
 */
package app.crashlytics.platform;

import app.session.BackoffPolicy;

import app.settings.BackoffConfig;
import app.settings.BackoffOptions;
import app.settings.ConfigParser;

import sms.SmsRetrieverCallback;
import sms.SmsRetrieverClient;
import sms.SmsRetrieverConstants;
import sms.SmsRetrieverOptions;
import sms.SmsRetrieverService;

import common.BaseClient;

import app.measurement.FlagDefinitions;
import app.measurement.TaggedValue;
import flags.ValueSupplier;

import android.os.Parcel;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.measurement.H1_2;
import com.google.android.gms.internal.measurement.I1_2;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.O1_2;
import com.google.android.gms.internal.measurement.Q1_2;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.s1_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.u1_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

import org.json.JSONObject;

public final class FlagFactory implements RemoteCall, Continuation, ConfigParser, ValueSupplier, TaggedValue {
   /**
    * Types 3, 6 and 29, and type 1 from the options constructor, have no case in getValue, so all
    * of them take its default branch.
    */
   public static final FlagFactory defaultFlag = new FlagFactory(3);
   /**
    * Being volatile, a write to this field from one thread is visible to later reads on other
    * threads.
    */
   public static volatile FlagFactory instance;
   public static FlagFactory lazyInstance;
   public static final FlagFactory unsetFlag = new FlagFactory(6);
   public static final FlagFactory smsRetrieverEnabledFlag = new FlagFactory(7);
   public static final FlagFactory edpbEventsCachedInNoDataMode = new FlagFactory(8);
   public static final FlagFactory maxErrorEventsPerDay = new FlagFactory(9);
   public static final FlagFactory maxStoredEventsPerApp = new FlagFactory(10);
   public static final FlagFactory sgtmUploadBackoffHttpCodes = new FlagFactory(11);
   public static final FlagFactory sgtmBatchRetryInterval = new FlagFactory(12);
   public static final FlagFactory sgtmBatchesRetrievalLimit = new FlagFactory(13);
   public static final FlagFactory sgtmBatchLongQueuingThreshold = new FlagFactory(14);
   public static final FlagFactory uploadInterval = new FlagFactory(15);
   public static final FlagFactory alarmManagerMinimumInterval = new FlagFactory(16);
   public static final FlagFactory configUrlScheme = new FlagFactory(17);
   public static final FlagFactory googleSignalMaxQueueTime = new FlagFactory(18);
   public static final FlagFactory serviceReconnectMillis = new FlagFactory(19);
   public static final FlagFactory testLongFlag = new FlagFactory(20);
   public static final FlagFactory experimentMaxIds = new FlagFactory(21);
   public static final FlagFactory attributionCacheTtl = new FlagFactory(22);
   public static final FlagFactory dmaMaxDailyDcuRealtimeEvents = new FlagFactory(23);
   public static final FlagFactory sessionEngagementInterval = new FlagFactory(24);
   public static final FlagFactory rbQueryParametersToRemove = new FlagFactory(25);
   public static final FlagFactory rbMinTimeAfterBoot = new FlagFactory(26);
   public static final FlagFactory notifyTriggerUrisOnBackgrounded = new FlagFactory(27);
   public static final FlagFactory maxBundleSize = new FlagFactory(28);
   public static final FlagFactory sdkFlag = new FlagFactory(29);
   /**
    * This is the only per-instance state; it is set once and picks the getValue branch.
    */
   public final int flagType;

   public FlagFactory(int flagType) {
      this.flagType = flagType;
   }

   public static BackoffConfig buildConfig(FlagFactory flagFactory) {
      // The argument is ignored. Each call builds a new config whose expiry is one hour after the
      // current time: 3600000 ms is 60 min, so now = 1000000 gives 4600000.
      BackoffPolicy policy = new BackoffPolicy(8, 1, (byte) 0);
      BackoffOptions options = new BackoffOptions(true, false, false);
      long now = System.currentTimeMillis();
      return new BackoffConfig(3600000L + now, policy, options, 10.0, 1.2, 60);
   }

   @Override
   public String parseValue(String key, String value) {
      return null;
   }

   @Override
   public void accept(Object clientObject, Object sourceObject) {
      try {
         BaseClient client = (SmsRetrieverClient) clientObject;
         TaskCompletionSource source = (TaskCompletionSource) sourceObject;
         SmsRetrieverService service = (SmsRetrieverService) client.getService();
         SmsRetrieverCallback callback = new SmsRetrieverCallback(source);
         Parcel data = Parcel.obtain();
         data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
         int constantsValue = SmsRetrieverConstants.value;
         data.writeStrongBinder(callback);
         Parcel reply = Parcel.obtain();
         try {
            // Transaction code 1 with flags 0 is a blocking call that waits for the reply Parcel
            // to be filled.
            service.remote.transact(1, data, reply, 0);
            // Throws here if the remote side wrote an exception into the reply.
            reply.readException();
         } finally {
            // Recycling happens in finally, so both Parcels return to the pool even when transact
            // or readException throws.
            data.recycle();
            reply.recycle();
         }
      } catch (Throwable thrown) {
         // Checked exceptions such as RemoteException leave accept through the RemoteCall
         // interface without a throws clause.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public BackoffConfig parseConfig(FlagFactory flagFactory, JSONObject json) {
      return buildConfig(flagFactory);
   }

   @Override
   public Object then(Task task) {
      return null;
   }

   @Override
   public Object getValue() {
      // The unused locals below are kept for the class initialization their reads trigger.
      switch (flagType) {
         case 7: {
            t1_2 smsRetriever = (t1_2) s1_2.b.a.a;
            boolean smsRetrieverEnabled = (Boolean) u1_2.a.get();
            // The new Boolean call allocates a fresh wrapper each time, unlike the cached
            // Boolean.TRUE and Boolean.FALSE that autoboxing would give.
            return new Boolean(smsRetrieverEnabled);
         }
         case 21: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            Long max = (Long) e1_2.a.f(50L, "measurement.experiment.max_ids", 21).get();
            // This case returns an Integer, not a Long, so callers must cast to match the case.
            return (int) max.longValue();
         }
         case 15: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (Long) e1_2.a.f(3600000L, "measurement.upload.interval", 65).get();
         }
         case 18: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (Long) e1_2.a.f(605000L, "measurement.upload.google_signal_max_queue_time", 15).get();
         }
         case 10: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            Long storeMax = (Long) e1_2.a.f(100000L, "measurement.store.max_stored_events_per_app", 20).get();
            return (int) storeMax.longValue();
         }
         case 13: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            Long limit = (Long) e1_2.a.f(5L, "measurement.sgtm.upload.batches_retrieval_limit", 46).get();
            return (int) limit.longValue();
         }
         case 11: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            // The raw comma-separated string is returned; any splitting into codes is left to the
            // caller.
            return (String) e1_2.a.h(45, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
         }
         case 22: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (Long) e1_2.a.f(604800000L, "measurement.sdk.attribution.cache.ttl", 61).get();
         }
         case 23: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            Long dcuMax = (Long) e1_2.a.f(1L, "measurement.dma_consent.max_daily_dcu_realtime_events", 18).get();
            return (int) dcuMax.longValue();
         }
         case 19: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (Long) e1_2.a.f(1000L, "measurement.service_client.reconnect_millis", 38).get();
         }
         case 9: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            Long maxEvents = (Long) e1_2.a.f(1000L, "measurement.upload.max_error_events_per_day", 69).get();
            return (int) maxEvents.longValue();
         }
         case 8: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            // Like the other String cases, this list is passed on unparsed.
            return (String) e1_2.a.h(14, "measurement.edpb.events_cached_in_no_data_mode", "_f,_v,_cmp").get();
         }
         case 27: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            // This is the only case besides 7 and the default branch that yields a Boolean.
            return (Boolean) e1_2.a.b(31, "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
         }
         case 25: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (String) e1_2.a.h(59, "measurement.rb.attribution.query_parameters_to_remove", "").get();
         }
         case 26: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            Long minTimeAfterBoot = (Long) e1_2.a.f(90L, "measurement.rb.attribution.client.min_time_after_boot_seconds", 55).get();
            return (int) minTimeAfterBoot.longValue();
         }
         case 16: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (Long) e1_2.a.f(60000L, "measurement.alarm_manager.minimum_interval", 27).get();
         }
         case 12: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (Long) e1_2.a.f(1800000L, "measurement.sgtm.batch.retry_interval", 41).get();
         }
         case 24: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (Long) e1_2.a.f(3600000L, "measurement.session.engagement_interval", 12).get();
         }
         case 28: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            Long maxBundleSizeLong = (Long) e1_2.a.f(65536L, "measurement.upload.max_bundle_size", 66).get();
            return (int) maxBundleSizeLong.longValue();
         }
         case 17: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (String) e1_2.a.h(8, "measurement.config.url_scheme", "https").get();
         }
         case 14: {
            List allFlags = FlagDefinitions.all;
            c1_2.b.get();
            return (Long) e1_2.a.f(240000L, "measurement.sgtm.batch.long_queuing_threshold", 40).get();
         }
         case 20: {
            List allFlags = FlagDefinitions.all;
            // Only this case reads through O1_2 and Q1_2 instead of c1_2 and e1_2.
            O1_2.b.get();
            return (Long) Q1_2.a.f(-1L, "measurement.test.long_flag", 4).get();
         }
         default: {
            // This branch covers every flagType without a case, such as 1, 3, 6 and 29, so all of
            // those return the same Boolean.
            List allFlags = FlagDefinitions.all;
            I1_2 sdkFlag = (I1_2) H1_2.b.a.a;
            return (Boolean) J1_2.a.get();
         }
      }
   }

   /**
    * The options are ignored, and the instance gets type 1, which getValue handles in its default
    * branch.
    */
   public FlagFactory(SmsRetrieverOptions options) {
      this(1);
   }

   // Rethrows any throwable, checked or not, without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased and checks nothing, so the original throwable propagates
      // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...) so
      // the compiler sees the path end, although the method never returns normally.
      throw (T) thrown;
   }
}
