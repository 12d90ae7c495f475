// Stand-in for the AndroidX process lifecycle owner (the AndroidX lifecycle library is not here).
package androidx.lifecycle;

/**
 * a counts started activities and b resumed ones; c and d are set once ON_PAUSE and ON_STOP have
 * been sent to f.
 */
public final class G_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public final EventRegistry f = new EventRegistry();
}
