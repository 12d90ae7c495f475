/*
 * Each callback gets the call's Status together with one decoded response; only the first,
 * seventh, ninth and tenth response types have a method here.
 */
package receivers;

import com.google.android.gms.common.api.Status;

import responses.FirstResponse;
import responses.NinthResponse;
import responses.SeventhResponse;
import responses.TenthResponse;

/** Receives the callbacks that CallbackStub's variant 3 decodes. */
public interface ResponseReceiver {
    void onFirstResponse(Status status, FirstResponse response);

    void onSeventhResponse(Status status, SeventhResponse response);

    void onNinthResponse(Status status, NinthResponse response);

    void onTenthResponse(Status status, TenthResponse response);
}
