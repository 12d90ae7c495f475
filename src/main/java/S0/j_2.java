package S0;

import A2.c_2;

/** A transport context: the backend events go to, their extras and their priority. */
public final class j_2 {
    public final String backendName;
    public final byte[] extras;
    public final c1.a_2 priority;

    public j_2(String backendName, byte[] extras, c1.a_2 priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** A new, empty builder. */
    public static c_2 a() {
        return new c_2();
    }
}
