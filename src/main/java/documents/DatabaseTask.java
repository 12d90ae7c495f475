/*
 * Applies one operation to a whole app's document store, or to the shared logging flag, and
 * replies success with null, or error with the exception it caught. Kinds 16, 21, 17 and 18 take
 * an AppRef as argument; kind 20 takes a Boolean.
 */
package documents;

/**
 * An operation on a whole app's database, by kind: 16 clear, 21 network off, 17 network on,
 * 18 terminate, 22 wait for writes; 20 sets the logging flag to the Boolean argument.
 */
public final class DatabaseTask implements Runnable {
    private final int kind;
    private final Object arg;
    private final MessageResult result;

    public DatabaseTask(int kind, Object arg, MessageResult result) {
        this.kind = kind;
        this.arg = arg;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                case 16:
                    // Removes every document of the app but keeps its store, unlike kind 18, which
                    // removes the app's entry from stores.
                    DocumentDatabase.of((AppRef) arg).documents.clear();
                    break;
                case 21:
                    DocumentDatabase.of((AppRef) arg).networkEnabled = false;
                    break;
                case 17:
                    DocumentDatabase.of((AppRef) arg).networkEnabled = true;
                    break;
                case 18:
                    DocumentDatabase.stores.remove(((AppRef) arg).appName);
                    break;
                case 20:
                    DocumentDatabase.loggingEnabled = (Boolean) arg;
                    break;
                // Any kind not listed above also lands here and replies success without changing
                // anything.
                default:
                    // 22: writes apply at once, so none is pending.
                    break;
            }
            // An argument of the wrong type shows up as a ClassCastException, which error below
            // answers with that class name as the code.
            result.success(null);
        } catch (Exception error) {
            result.error(error);
        }
    }
}
