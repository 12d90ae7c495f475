package g3;

import p4.e;
import p4.m_2;
import p4.n_2;

/**
 * An operation on a whole app's database, by kind: 16 clear, 21 network off, 17 network on,
 * 18 terminate, 22 wait for writes; 20 sets the logging flag to the Boolean argument.
 */
public final class c_2 implements Runnable {
    private final int kind;
    private final Object arg;
    private final m_2 result;

    public c_2(int kind, Object arg, m_2 result) {
        this.kind = kind;
        this.arg = arg;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                case 16:
                    e.a((n_2) arg).documents.clear();
                    break;
                case 21:
                    e.a((n_2) arg).networkEnabled = false;
                    break;
                case 17:
                    e.a((n_2) arg).networkEnabled = true;
                    break;
                case 18:
                    e.stores.remove(((n_2) arg).appName);
                    break;
                case 20:
                    e.loggingEnabled = (Boolean) arg;
                    break;
                default:
                    // 22: writes apply at once, so none is pending.
                    break;
            }
            result.success(null);
        } catch (Exception error) {
            result.error(error);
        }
    }
}
