// Stand-in for the Flutter platform views controller (the Flutter engine is not here): it records
// each frame it is asked to finish.
package io.flutter.plugin.platform;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    /** For each finished frame, whether it was rendered through image readers. */
    public final List<Boolean> finishedFrames = new ArrayList<>();

    public void d(boolean imageReaders) {
        finishedFrames.add(imageReaders);
    }
}
