/*
 * Ties a popup list to a ScrollAnimation and keeps flags for whether scrolling is animating and
 * whether it needs a reset or a cancel.
 */
package scroll;

import android.widget.ListView;

import widget.PopupListView;

/** Scrolls a list at animation's speed while animating; DispatchTask kind 15 is one frame. */
public final class ListAutoScroller {
    public final PopupListView targetView;
    public final ListView listView;
    public final ScrollAnimation animation;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(PopupListView targetView, ScrollAnimation animation) {
        this.targetView = targetView;
        // The same view is kept under both types, so plain ListView calls act on the popup list.
        this.listView = targetView;
        this.animation = animation;
    }

    /** Whether the list can still move in the direction of the target velocity. */
    public boolean canScroll() {
        // signum yields 1, -1 or 0; for example, a velocity of -3.5 gives -1, which asks whether
        // the list can still scroll up, and a velocity of 0 returns false.
        int direction = (int) Math.signum(animation.targetVelocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
