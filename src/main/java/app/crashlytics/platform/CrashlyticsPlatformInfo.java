package app.crashlytics.platform;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.firebase_auth_api.H_2;

import holders.ContextHolder;
import resources.ResourceIds;
import text.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashlyticsPlatformInfo implements H_2 {

	/** What kind of development platform we are on (Unity, Flutter, etc) or null if not detected. */
	public String platformName;
	/** The Unity version number if builds are on Unity, otherwise null. */
	public String unityVersion;

	public CrashlyticsPlatformInfo(ContextHolder holder) {
		Context context = (Context) holder.context;

		// Unity is checked first, so a Unity version resource wins even when Flutter assets are
		// also bundled.
		int resourceId = ResourceIds.find(context, "com.google.firebase.crashlytics.unity_version", "string");
		if (resourceId == 0) {
			if (context.getAssets() == null) {
				// No asset manager so we cannot detect an embedded Flutter application
				return;
			}
			// No Unity version resource, so check for the Flutter notices asset
			try {
				// The file is opened only to test that it exists. It is closed unread.
				InputStream resourceAsStream = context.getAssets().open("flutter_assets/NOTICES.Z");
				if (resourceAsStream != null) {
					resourceAsStream.close();
				}
			} catch (IOException e) {
				// No NOTICES file then we are not working with an embedded Flutter app
				this.platformName = null;
				this.unityVersion = null;
				return;
			}
			this.platformName = "Flutter";
			this.unityVersion = null;
			// Level 2 is Log.VERBOSE.
			if (Log.isLoggable("FirebaseCrashlytics", 2)) {
				Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
				return;
			}
			return;
		}
		this.platformName = "Unity";
		String string = context.getResources().getString(resourceId);
		this.unityVersion = string;
		String message = StringUtils.concat("Unity Editor version is: ", string);
		if (Log.isLoggable("FirebaseCrashlytics", 2)) {
			Log.v("FirebaseCrashlytics", message, null);
		}
	}

	@Override
	public String zza() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("token", platformName);
		json.put("returnSecureToken", true);
		if (unityVersion != null) {
			json.put("tenantId", unityVersion);
		}
		return json.toString();
	}

	/**
	 * Both fields stay null, as if no platform had been detected.
	 */
	public CrashlyticsPlatformInfo() {}
}
