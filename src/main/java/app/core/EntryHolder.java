/*
 * kind and flag are fixed at construction, while first and second are open public slots that users
 * fill and read later, without checks.
 */
package app.core;

/**
 * A mutable pair; the caller that receives an open file in first must close it.
 */
public final class EntryHolder {
    public final int kind;
    public final boolean flag;
    public Object first;
    public Object second;

    public EntryHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
