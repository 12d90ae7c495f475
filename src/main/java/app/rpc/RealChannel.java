/*
 * configSelector is volatile, so a selector swapped in on one thread is seen by calls starting on
 * other threads.
 */
package app.rpc;

/** The channel new calls go through; configSelector picks their config, null for none. */
public final class RealChannel {
    public volatile Object configSelector;

    public void updateConfigSelector(Object selector) {
        configSelector = selector;
    }
}
