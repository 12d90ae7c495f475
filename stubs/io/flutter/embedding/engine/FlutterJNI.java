// Stand-in for the Flutter engine's JNI bridge (the Flutter engine is not here): it records the
// calls it gets and makes no native call.
package io.flutter.embedding.engine;

public final class FlutterJNI {
    public boolean fontManagerPrefetched;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
