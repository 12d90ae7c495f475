/*
 * Settings value wrapping one collection-settings flag; equality, hashing and text all defer to
 * it, so gcSettings must be set first, as a null one makes equals and hashCode throw.
 */
package app.config;

public final class MemoryCacheSettings implements Settings {
    public app.config.ConfigFlag gcSettings;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MemoryCacheSettings.class != o.getClass()) {
            return false;
        }
        return gcSettings.equals(((MemoryCacheSettings) o).gcSettings);
    }

    @Override
    public final int hashCode() {
        return gcSettings.hashCode();
    }

    @Override
    public final String toString() {
        return "MemoryCacheSettings{gcSettings=" + this.gcSettings + "}";
    }
}
