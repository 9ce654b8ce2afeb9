/*
 * Fetches the Firebase Cloud Messaging token, caches it in memory after the first success, and
 * sends a given token to the backend API. The callback-based Firebase task is turned into a
 * suspending call with suspendCancellableCoroutine.
 */
package ru.zalvitia.smartstaff.repositories

import com.google.firebase.messaging.FirebaseMessaging

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.FirebaseTokenNetworkModel

object FirebaseTokenRepository {
    private var token: String? = null

    suspend fun getFirebaseToken(): String {
        if (token == null) {
            return withContext(Dispatchers.IO) {
                suspendCancellableCoroutine { continuation ->
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            val e = task.exception ?: IllegalStateException("Firebase retrieving token failed")
                            logError(e)
                            // On failure the error is logged and the caller gets an empty string
                            // instead of an exception. Token stays as it was, so a later call asks
                            // Firebase again.
                            continuation.resume("")
                            return@addOnCompleteListener
                        }
                        token = task.result
                        continuation.resume(token!!)
                    }
                }
            }
        }
        return token!!
    }

    /**
     * Sends the token passed in, not the cached one.
     */
    fun sendFirebaseToken(token: String) = findApi().setToken(FirebaseTokenNetworkModel.Request(token = token))
}
