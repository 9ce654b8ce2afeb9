/*
 * Receives user-profile results over Binder. onTransact checks the interface token, reads each
 * call's arguments from the Parcel and passes them to the abstract onUserProfile or onError that a
 * subclass implements.
 */
package user.profile

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

abstract class UserProfileCallbackStub : Binder(), IInterface {

	init {
		attachInterface(this, DESCRIPTOR)
	}

	override fun asBinder(): IBinder {
		return this
	}

	override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
		return when (code) {
			IBinder.INTERFACE_TRANSACTION -> {
				reply?.writeString(DESCRIPTOR)
                true
			}
			TRANSACTION_onUserProfile -> {
				data.enforceInterface(DESCRIPTOR)
				// A leading int says whether a Bundle follows, and zero yields a null bundle.
				val bundle = if (data.readInt() != 0) {
					Bundle.CREATOR.createFromParcel(data)
				} else {
					null
				}
				onUserProfile(bundle)
				// reply is null for one-way calls, so the no-exception marker is written only when
				// the caller waits for a reply.
				reply?.writeNoException()
				true
			}
			TRANSACTION_onError -> {
				data.enforceInterface(DESCRIPTOR)
				val code = data.readInt()
				val message = data.readString()
				onError(code, message)
				reply?.writeNoException()
				true
			}
			else -> super.onTransact(code, data, reply, flags)
		}
	}

	abstract fun onError(code: Int, message: String?)

	abstract fun onUserProfile(bundle: Bundle?)

	companion object {
		const val DESCRIPTOR: String = "ru.vk.store.provider.user.UserProfileProviderCallback"
		const val TRANSACTION_onError: Int = 2
		const val TRANSACTION_onUserProfile: Int = 1
	}
}
