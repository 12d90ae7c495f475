package h3;

import V2.H_2;
import V2.I_2;

public final class t_2 {
    private t_2() {
    }

    /** The database exception for a transport status code. */
    public static I_2 g(H_2 code) {
        return new I_2(code.name(), code, null);
    }
}
