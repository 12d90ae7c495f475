/*
 * Keyed setting bound to a store and key, adding no behaviour.
 */
package app.config;

public final class ThirdKeyedSetting extends KeyedSetting {
    public ThirdKeyedSetting(SettingStore store, String key) {
        super(store, key);
    }
}
