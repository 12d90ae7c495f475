package y4;

import V2.H_2;

/** A checked transport failure with its status code. */
public final class m0_2 extends Exception {
    public final H_2 a;

    public m0_2(H_2 a) {
        super(a.name());
        this.a = a;
    }
}
