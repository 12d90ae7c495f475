/*
 * An immutable holder for one EngineLoader, set at construction.
 */
package core;

import engine.EngineLoader;

public final class EngineHolder {
    public final EngineLoader loader;

    public EngineHolder(EngineLoader loader) {
        this.loader = loader;
    }
}
