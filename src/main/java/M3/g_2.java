package M3;

import java.util.ArrayList;

public final class g_2 extends ArrayList {
    public g_2(int initialCapacity) {
        super(initialCapacity);
    }
}
