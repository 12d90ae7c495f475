/*
 * Shared registry list. CopyOnWriteArrayList lets readers iterate without locking while new keys
 * are appended.
 */
package app.measurement;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The keys of every flag defined so far, each once, in the order the flags were built.
 */
public final class FlagDefinitions {
    public static final CopyOnWriteArrayList<String> all = new CopyOnWriteArrayList<>();

    private FlagDefinitions() {
    }
}
