package p4;

import com.google.android.gms.internal.firebase_auth_api.Z1_2;

import java.util.ArrayList;
import java.util.Arrays;

/** Answers a message once: [value] on success, [code, message, null] on failure. */
public final class m_2 {
    private final ArrayList wrapped;
    private final Z1_2 reply;

    public m_2(ArrayList wrapped, Z1_2 reply, int kind) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    public void success(Object value) {
        wrapped.add(0, value);
        reply.a(wrapped);
    }

    /** The code is a V2.I_2's own code name, else the error's class name. */
    public void error(Throwable error) {
        String code = error instanceof V2.I_2 ? ((V2.I_2) error).code.name() : error.getClass().getSimpleName();
        reply.a(new ArrayList<>(Arrays.asList(code, error.getMessage(), null)));
    }
}
