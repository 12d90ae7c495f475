/*
 * Tests how CallbackStub routes Binder transactions by the variant given to its constructor. Stub
 * records which dispatch method ran and which response callbacks were delivered. The transact
 * helper builds a data parcel with an optional interface token and typed payloads, sends it
 * through the stub, and then rethrows any exception written into the reply. Variant 3 reads a
 * Status and a typed response for certain codes and rejects leftover data.
 */
package gms.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcels.ParcelReader;
import receivers.ResponseReceiver;
import responses.FirstResponse;
import responses.NinthResponse;
import responses.SeventhResponse;
import responses.TenthResponse;

@RunWith(RobolectricTestRunner.class)
public class CallbackStubTest {
    /**
     * Passed to the superclass and written as the interface token, so a transaction without it
     * fails the token check.
     */
    private static final String DESCRIPTOR = "test.Callbacks";

    private static class Stub extends CallbackStub implements ResponseReceiver {
        /**
         * Every dispatch method returns calls.add, which is always true, so a routed transaction
         * counts as handled.
         */
        final List<Object> calls = new ArrayList<>();

        Stub(int variant) {
            super(DESCRIPTOR, variant);
        }

        @Override
        public boolean dispatchDefault(Parcel data, int base) {
            return calls.add("default " + base);
        }

        @Override
        public boolean dispatchFirst(int index, Parcel data, Parcel result) {
            return calls.add("first " + index);
        }

        @Override
        public boolean dispatchSecond(int index, Parcel data, Parcel result) {
            return calls.add("second " + index);
        }

        @Override
        public void onFirstResponse(Status status, FirstResponse response) {
            calls.addAll(Arrays.asList(status.getStatusCode(), response));
        }

        @Override
        public void onSeventhResponse(Status status, SeventhResponse response) {
            calls.addAll(Arrays.asList(status.getStatusCode(), response));
        }

        @Override
        public void onNinthResponse(Status status, NinthResponse response) {
            calls.addAll(Arrays.asList(status.getStatusCode(), response));
        }

        @Override
        public void onTenthResponse(Status status, TenthResponse response) {
            calls.addAll(Arrays.asList(status.getStatusCode(), response));
        }
    }

    /** Sends a transaction and rethrows the exception that the reply carries. */
    private static boolean transact(Stub stub, int code, boolean token, Parcelable... payload) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        if (token) {
            data.writeInterfaceToken(DESCRIPTOR);
        }
        for (Parcelable value : payload) {
            ParcelReader.writeTyped(data, value);
        }
        boolean handled = stub.transact(code, data, reply, 0);
        // The reply must be rewound before it can be read. An empty reply means no exception was
        // written, so it is skipped.
        reply.setDataPosition(0);
        if (reply.dataAvail() > 0) {
            reply.readException();
        }
        return handled;
    }

    @Test
    public void variantsRouteToTheirDispatchAfterTheTokenCheck() throws Exception {
        // With variant 0 the code goes to dispatchSecond, with variant 1 to dispatchFirst, and
        // with variant 4 to dispatchDefault, which receives the code as base.
        assertEquals(Arrays.asList("second 5"), callsOf(0, 5, true));
        assertEquals(Arrays.asList("first 5"), callsOf(1, 5, true));
        assertEquals(Arrays.asList("default 5"), callsOf(4, 5, true));
        // Above 0xFFFFFF, a code Binder does not handle reaches the dispatch with no token check.
        assertEquals(Arrays.asList("first 16777216"), callsOf(1, 0x1000000, false));
        // Variant 2 does not handle the code, so transact returns false.
        assertFalse(transact(new Stub(2), 5, true));
        // A missing token makes the stub write a SecurityException into the reply, and the helper
        // rethrows it.
        assertThrows(SecurityException.class, () -> transact(new Stub(1), 5, false));
    }

    private static List<Object> callsOf(int variant, int code, boolean token) throws Exception {
        Stub stub = new Stub(variant);
        assertTrue(transact(stub, code, token));
        return stub.calls;
    }

    @Test
    public void variantThreeDeliversFullyConsumedResponses() throws Exception {
        Status status = new Status(7);
        Object[][] deliveries = {{1, new FirstResponse()}, {7, new SeventhResponse()}, {9, new NinthResponse()}, {10, new TenthResponse()}};
        for (Object[] delivery : deliveries) {
            Stub stub = new Stub(3);
            assertTrue(transact(stub, (Integer) delivery[0], true, status, (Parcelable) delivery[1]));
            // Codes 1, 7, 9 and 10 each deliver the status code 7 and a response of the matching
            // class.
            assertEquals(7, stub.calls.get(0));
            assertEquals(delivery[1].getClass(), stub.calls.get(1).getClass());
        }
        for (int code : new int[] {2, 3, 4, 5, 6, 8, 11, 12, 13, 14, 15}) {
            // The other codes up to 15 are rejected with UnsupportedOperationException.
            assertThrows(UnsupportedOperationException.class, () -> transact(new Stub(3), code, true, status, new FirstResponse()));
        }
        // Code 16 is not handled.
        assertFalse(transact(new Stub(3), 16, true));
        Stub stub = new Stub(3);
        BadParcelableException error = assertThrows(BadParcelableException.class, () -> transact(stub, 1, true, status, new FirstResponse(), null));
        // The extra null payload leaves 4 unread bytes, so decoding fails and no callback is
        // delivered.
        assertEquals("Parcel data not fully consumed, unread size: 4", error.getMessage());
        assertTrue(stub.calls.isEmpty());
    }
}
