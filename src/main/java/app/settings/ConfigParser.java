/*
 * Declares one parse step that builds a BackoffConfig from a settings JSON object with the given
 * FlagFactory; a JSONException from malformed input goes to the caller.
 */
package app.settings;

import app.crashlytics.platform.FlagFactory;

import org.json.JSONException;
import org.json.JSONObject;

public interface ConfigParser {
    /** Turns a settings JSON into a snapshot. */
    BackoffConfig parseConfig(FlagFactory flagFactory, JSONObject json) throws JSONException;
}
