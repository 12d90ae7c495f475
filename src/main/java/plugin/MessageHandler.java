package plugin;

import com.google.android.gms.internal.firebase_auth_api.Z1_2;

/** Handles one incoming message and answers it through the reply. */
public interface MessageHandler {
    void onMessage(Object message, Z1_2 reply);
}
