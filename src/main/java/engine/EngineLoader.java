/*
 * Holds the FlutterJNI handle this loader was built with, in a final field set once.
 */
package engine;

import io.flutter.embedding.engine.FlutterJNI;

public final class EngineLoader {
    public final FlutterJNI flutterJni;

    public EngineLoader(FlutterJNI flutterJni) {
        this.flutterJni = flutterJni;
    }
}
