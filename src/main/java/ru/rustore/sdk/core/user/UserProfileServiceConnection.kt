package ru.rustore.sdk.core.user

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import model.UserProfile
import ru.rustore.sdk.core.exception.RuStoreException
import user.profile.UserProfileCallbackStub
import user.profile.UserProfileProvider

/**
 * Forwards one profile request over a bound service. onError can still follow onSuccess, so the
 * owner must accept only the first result.
 */
class UserProfileServiceConnection(
    private val applicationId: String,
    private val onSuccess: (UserProfile) -> Unit,
    private val onError: (RuStoreException) -> Unit
) : ServiceConnection {

    /**
     * Данный колбэк не может быть вызван если вызов bindService возвращает false.
     * Т.е. даже последующий вызов onServiceDisconnected после данного колбэка
     * не будет осуществлен если bindService вернул false.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // Every failure here, including a null binder, becomes a RuStoreException through onError
        // instead of escaping the callback.
        try {
            // A binder from the same process is used directly, otherwise it is wrapped in a proxy
            val provider = if (binder == null) {
                null
            } else {
                // The descriptor must match the one the service's interface declares, or a
                // same-process binder falls through to the proxy.
                val localInterface = binder.queryLocalInterface("ru.vk.store.provider.user.UserProfileProvider")
                if (localInterface is UserProfileProvider) localInterface else UserProfileProvider.Stub.Proxy(binder)
            }
            // A null binder throws NullPointerException here; the catch below reports it.
            provider!!
                .getUserProfile(
                    applicationId,
                    object : UserProfileCallbackStub() {
                        // For a remote provider this runs on a binder thread, not the main thread.
                        override fun getUserProfileCallback(userProfile: UserProfile) {
                            onSuccess(userProfile)
                        }
                    }
                )
        } catch (e: Exception) {
            // Exceptions without a message are reported with an empty string.
            onError(RuStoreException(e.message ?: ""))
        }
    }

    /**
     * Данный колбэк будет вызван при аварийном завершении процесса сервиса
     * или при его принудительной остановке.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        // Reported as an error even after a successful result; the suspending caller ignores it
        // then.
        onError(RuStoreException("onServiceDisconnected"))
    }
}
