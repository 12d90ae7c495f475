/*
 * Base for settings addressed by one key of one SettingStore; subclasses pass both through the
 * protected constructor and cannot change them later.
 */
package app.config;

/**
 * A setting bound to one key of a store; both are fixed at construction.
 */
public abstract class KeyedSetting {
    public final SettingStore store;
    public final String key;

    protected KeyedSetting(SettingStore store, String key) {
        this.store = store;
        this.key = key;
    }
}
