package app.config;

/**
 * The store a {@link KeyedSetting} belongs to.
 */
public interface SettingStore {}
