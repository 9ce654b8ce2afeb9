/*
 * Returns the GOST client or the base client according to the gost flag; if building the GOST
 * client throws, the error is logged and the base client is returned.
 */
package ru.zalvitia.smartstaff.di

import okhttp3.OkHttpClient
import ru.zalvitia.smartstaff.core.utils.logError

class GostAwareClientDirector(private val gost: Boolean) : OkHttpClientDirector {
    override val client: OkHttpClient
        get() = try {
            if (gost) GostOkHttpClientDirector().client else BaseOkHttpClientDirector().client
        } catch (e: Throwable) {
            logError(this, e)
            BaseOkHttpClientDirector().client
        }

}
