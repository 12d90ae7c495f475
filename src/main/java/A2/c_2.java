package A2;

import S0.j_2;

/** Builds a transport context: U sets the backend name, c the extras, d the priority. */
public final class c_2 {
    public byte[] c;
    public c1.a_2 d;
    private String backendName;

    public c_2 U(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public j_2 y() {
        return new j_2(backendName, c, d);
    }
}
