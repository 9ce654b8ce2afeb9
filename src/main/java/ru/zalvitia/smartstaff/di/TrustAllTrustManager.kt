/*
 * Accepts every certificate chain: both checks return without throwing, whatever is passed, and no
 * issuers are reported as accepted.
 */
package ru.zalvitia.smartstaff.di

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class TrustAllTrustManager : X509TrustManager {
    override fun checkClientTrusted(
        chain: Array<out X509Certificate>?, authType: String?
    ) {
    }

    override fun checkServerTrusted(
        chain: Array<out X509Certificate>?, authType: String?
    ) {
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return emptyArray()
    }
}
