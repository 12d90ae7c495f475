/*
 * Each event carries the device id, source and axis, plus either an edge flag or a pixel delta.
 */
package app.view;

/** Told when a scroll reaches its limit or moves. */
public interface ScrollFeedbackListener {
    void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart);

    void onScrollProgress(int inputDeviceId, int source, int axis, int deltaPixels);
}
