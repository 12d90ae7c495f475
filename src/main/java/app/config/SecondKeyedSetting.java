/*
 * Keyed setting bound to a store and key, adding no behaviour.
 */
package app.config;

public final class SecondKeyedSetting extends KeyedSetting {
    public SecondKeyedSetting(SettingStore store, String key) {
        super(store, key);
    }
}
