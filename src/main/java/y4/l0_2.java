package y4;

import V2.H_2;

/** An unchecked transport failure with its status code. */
public final class l0_2 extends RuntimeException {
    public final H_2 a;

    public l0_2(H_2 a) {
        super(a.name());
        this.a = a;
    }
}
