/*
 * Gets the user profile for an application id from the installed RuStore app through a bound
 * Android service. The public suspend call runs the work on the IO dispatcher. A private suspend
 * overload turns the callback API into a cancellable coroutine. The callback overload checks the
 * install, resolves the provider service, binds to it and passes results from
 * UserProfileServiceConnection back up. Install and lookup failures return before any bind is
 * attempted.
 */
package ru.rustore.sdk.core.user

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import app.util.ServiceHelper
import com.google.android.gms.measurement.internal.w_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import model.UserProfile
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException

object RuStoreUserProfileBinder {
    suspend fun getUserProfile(
        context: Context,
        applicationId: String
    ): UserProfile = withContext(Dispatchers.IO) {
        getUserProfileInternal(context, applicationId)
    }

    /**
     * Bridges the callback overload to a coroutine. The isActive checks drop a second result, such
     * as onServiceDisconnected after a success, and any result that arrives after cancellation,
     * because resuming twice would throw.
     */
    private suspend fun getUserProfileInternal(
        context: Context,
        applicationId: String
    ): UserProfile = suspendCancellableCoroutine { continuation ->
            getUserProfileInternal(
                context = context,
                applicationId = applicationId,
                onSuccess = { userProfile ->
                    if (continuation.isActive) continuation.resumeWith(Result.success(userProfile))
                },
                onError = { error ->
                    if (continuation.isActive) continuation.resumeWith(Result.failure(error))
                }
            )
        }

    private fun getUserProfileInternal(
        context: Context,
        applicationId: String,
        onSuccess: (UserProfile) -> Unit,
        onError: (RuStoreException) -> Unit
    ) {
        // Check RuStore installation
        val ruStoreInstalled = try {
            // Only whether this throws matters; the returned package info is discarded.
            context.packageManager.getPackageInfo("ru.vk.store", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) { false }
        if (!ruStoreInstalled) return onError(RuStoreNotInstalledException())

        // Check RuStore outdated
        val remoteProviderIntent = Intent("ru.vk.store.provider.user.RemoteUserProfileProvider")
        val services = context.packageManager.queryIntentServices(remoteProviderIntent, 0)
        // A null from w_2.c is reported as an outdated install, with no bind attempted.
        val targetServiceComponentName = w_2.c(services)
        if (targetServiceComponentName == null) return onError(RuStoreOutdatedException())

        // Prepare connection; the service is unbound once a result is delivered
        remoteProviderIntent.component = targetServiceComponentName
        // Declared before the callbacks so they can unbind it. It is assigned before bindService,
        // so it is already set when either callback runs.
        var connection: ServiceConnection? = null
        val userProfileConnection = UserProfileServiceConnection(
            applicationId = applicationId,
            onSuccess = { userProfile ->
                onSuccess(userProfile)
                ServiceHelper.unbindServiceSafely(context, connection)
            },
            onError = { error ->
                onError(error)
                ServiceHelper.unbindServiceSafely(context, connection)
            }
        )
        connection = userProfileConnection

        // Bind to service
        val bound = context.bindService(
            remoteProviderIntent,
            userProfileConnection,
            Context.BIND_AUTO_CREATE
        )
        // A refused bind fires no callback, so report it here.
        if (!bound) {
            // Releases the connection record even though the bind was refused.
            ServiceHelper.unbindServiceSafely(context, userProfileConnection)
            onError(RuStoreOutdatedException())
        }
    }
}
