/*
 * Base Binder that receives IPC transactions and routes them by a variant fixed at construction.
 * Every variant first passes codes above 16777215 to Binder's own onTransact and requires the
 * interface descriptor on lower codes. Codes not handled there go to dispatchSecond, dispatchFirst
 * or dispatchOther for variants 0, 1 and 2, and to dispatchDefault for any variant above 3.
 * Variant 3, set by the no-argument constructor, reads a Status and a typed response from the
 * parcel and calls a ResponseReceiver that the subclass must implement. enforceFullyConsumed
 * rejects parcels with bytes left unread.
 */
package gms.callbacks

import android.os.Binder
import android.os.BadParcelableException
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

import com.google.android.gms.common.api.Status

import parcels.ParcelReader
import receivers.ResponseReceiver
import responses.EighthResponse
import responses.EleventhResponse
import responses.FifteenthResponse
import responses.FifthResponse
import responses.FirstResponse
import responses.FourteenthResponse
import responses.FourthResponse
import responses.NinthResponse
import responses.SecondResponse
import responses.SeventhResponse
import responses.SixthResponse
import responses.TenthResponse
import responses.ThirdResponse
import responses.ThirteenthResponse
import responses.TwelfthResponse

abstract class CallbackStub : Binder, IInterface {
    /**
     * Uses variant 3 without calling attachInterface. interfaceDescriptor is then null, so
     * onTransact compares tokens against an empty string.
     */
    constructor() {
        this.variant = 3
    }

    /**
     * Every branch attaches this object under descriptor, so queryLocalInterface with that
     * descriptor returns it within the same process.
     */
    constructor(descriptor: String, variant: Int) {
        this.variant = variant
        when (variant) {
            0 -> this.attachInterface(this, descriptor)
            1 -> this.attachInterface(this, descriptor)
            2 -> this.attachInterface(this, descriptor)
            3 -> this.attachInterface(this, descriptor)
            else -> this.attachInterface(this, descriptor)
        }
    }

    /**
     * Receives the code after the parcel, the reverse of the other dispatchers' argument order.
     */
    abstract fun dispatchDefault(data: Parcel, base: Int): Boolean

    abstract fun dispatchFirst(index: Int, data: Parcel, result: Parcel?): Boolean

    /**
     * Returns false for every code unless overridden, so variant 2 accepts nothing by default.
     */
    open fun dispatchOther(index: Int, data: Parcel, result: Parcel?): Boolean {
        return false
    }

    abstract fun dispatchSecond(index: Int, data: Parcel, result: Parcel?): Boolean

    // Selects which dispatch method handles incoming transactions.
    val variant: Int

    final override fun asBinder(): IBinder {
        return this
    }

    /**
     * Returning false reports an unrecognized code to the caller. In variant 3, codes 1, 7, 9 and
     * 10 reach the receiver; 2 to 6, 8 and 11 to 15 are decoded and validated, then throw; any
     * other code returns false.
     */
    final override fun onTransact(index: Int, data: Parcel, result: Parcel?, flags: Int): Boolean {
        when (variant) {
            0 -> {
                var handled = false
                // If Binder's onTransact does not handle such a code, no descriptor check happens
                // and the code still reaches the dispatcher.
                if (index > 16777215) {
                    handled = super.onTransact(index, data, result, flags)
                } else {
                    // enforceInterface throws SecurityException when the token written by the
                    // caller differs from this descriptor.
                    data.enforceInterface(interfaceDescriptor ?: "")
                }
                if (handled) {
                    return true
                }
                return dispatchSecond(index, data, result)
            }
            1 -> {
                var handled = false
                if (index > 16777215) {
                    handled = super.onTransact(index, data, result, flags)
                } else {
                    data.enforceInterface(interfaceDescriptor ?: "")
                }
                if (handled) {
                    return true
                }
                return dispatchFirst(index, data, result)
            }
            2 -> {
                var handled = false
                if (index > 16777215) {
                    handled = super.onTransact(index, data, result, flags)
                } else {
                    data.enforceInterface(interfaceDescriptor ?: "")
                }
                if (handled) {
                    return true
                }
                return dispatchOther(index, data, result)
            }
            3 -> {
                var handled = false
                if (index > 16777215) {
                    handled = super.onTransact(index, data, result, flags)
                } else {
                    data.enforceInterface(interfaceDescriptor ?: "")
                }
                if (handled) {
                    return true
                }
                // Reached only after the descriptor check, and throws ClassCastException if the
                // subclass does not implement ResponseReceiver.
                val instance = this as ResponseReceiver
                when (index) {
                    1 -> {
                        // Status is read before the response, so the writer must use the same
                        // order. A null from readOptional fails the non-null cast before the
                        // receiver is called.
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: FirstResponse = ParcelReader.readOptional(data, FirstResponse.CREATOR) as FirstResponse
                        // Runs before the receiver is called, so a parcel with trailing bytes
                        // throws BadParcelableException and the callback never fires.
                        enforceFullyConsumed(data)
                        instance.onFirstResponse(status, response)
                        return true
                    }
                    2 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: SecondResponse = ParcelReader.readOptional(data, SecondResponse.CREATOR) as SecondResponse
                        enforceFullyConsumed(data)
                        // Decoding and the leftover check still run first, so a malformed parcel
                        // throws BadParcelableException rather than UnsupportedOperationException.
                        throw UnsupportedOperationException()
                    }
                    3 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: ThirdResponse = ParcelReader.readOptional(data, ThirdResponse.CREATOR) as ThirdResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    4 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: FourthResponse = ParcelReader.readOptional(data, FourthResponse.CREATOR) as FourthResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    5 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: FifthResponse = ParcelReader.readOptional(data, FifthResponse.CREATOR) as FifthResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    6 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: SixthResponse = ParcelReader.readOptional(data, SixthResponse.CREATOR) as SixthResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    7 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: SeventhResponse = ParcelReader.readOptional(data, SeventhResponse.CREATOR) as SeventhResponse
                        enforceFullyConsumed(data)
                        instance.onSeventhResponse(status, response)
                        return true
                    }
                    8 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: EighthResponse = ParcelReader.readOptional(data, EighthResponse.CREATOR) as EighthResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    9 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: NinthResponse = ParcelReader.readOptional(data, NinthResponse.CREATOR) as NinthResponse
                        enforceFullyConsumed(data)
                        instance.onNinthResponse(status, response)
                        return true
                    }
                    10 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: TenthResponse = ParcelReader.readOptional(data, TenthResponse.CREATOR) as TenthResponse
                        enforceFullyConsumed(data)
                        instance.onTenthResponse(status, response)
                        return true
                    }
                    11 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: EleventhResponse = ParcelReader.readOptional(data, EleventhResponse.CREATOR) as EleventhResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    12 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: TwelfthResponse = ParcelReader.readOptional(data, TwelfthResponse.CREATOR) as TwelfthResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    13 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: ThirteenthResponse = ParcelReader.readOptional(data, ThirteenthResponse.CREATOR) as ThirteenthResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    14 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: FourteenthResponse = ParcelReader.readOptional(data, FourteenthResponse.CREATOR) as FourteenthResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    15 -> {
                        val status: Status = ParcelReader.readOptional(data, Status.CREATOR) as Status
                        val response: FifteenthResponse = ParcelReader.readOptional(data, FifteenthResponse.CREATOR) as FifteenthResponse
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }
                    else -> return false
                }
            }
            else -> {
                var handled = false
                if (index > 16777215) {
                    handled = super.onTransact(index, data, result, flags)
                } else {
                    data.enforceInterface(interfaceDescriptor ?: "")
                }
                if (handled) {
                    return true
                }
                // The parcel is passed before the code, matching the dispatchDefault signature.
                return dispatchDefault(data, index)
            }
        }
    }
    companion object {
        @JvmStatic
        fun enforceFullyConsumed(data: Parcel) {
            val remaining: Int = data.dataAvail()
            if (remaining > 0) {
                throw BadParcelableException("Parcel data not fully consumed, unread size: ${remaining}")
            }
        }
    }
}
