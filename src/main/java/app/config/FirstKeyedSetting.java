/*
 * Keyed setting bound to a store and key, adding no behaviour.
 */
package app.config;

public final class FirstKeyedSetting extends KeyedSetting {
    public FirstKeyedSetting(SettingStore store, String key) {
        super(store, key);
    }
}
