/*
 * Sets up the native CSP and the JCSP, JTLS and RevCheck security providers, then lazily builds a
 * GOST TLS context that trusts the certificates in a BKS store under the app data directory. init
 * must run before any getter is read, because both lazies look up JTLS by name. The three getters
 * share these lazies, so once the first build succeeds it is reused.
 */
package ru.zalvitia.smartstaff.data.utils

import app.state.AppState
import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import ru.ZalteVio.JCSP.CSPConfig
import ru.ZalteVio.JCSP.JCSP
import ru.ZalteVio.JCSP.support.BKSTrustStore
import ru.ZalteVio.reprov.RevCheck
import ru.ZalteVio.ssl.Provider
import ru.ZalteVio.ssl.util.TLSSettings
import ru.ZalteVio.ssl.util.cpSSLConfig
import ru.zalvitia.smartstaff.core.utils.logError
import java.security.Security

internal object TlsGostUtils {

    private const val BOUNCY_CASTLE_PROVIDER_NAME = "BC"

    /**
     * No key managers are given, so no client certificate is offered; reading trustManagerFactory
     * here also forces that lazy.
     */
    private val sslContext: SSLContext by lazy {
        val temp = SSLContext.getInstance("GostTLSv1.2", "JTLS")
        temp.init(null, trustManagerFactory.trustManagers, null)
        return@lazy temp
    }

    private val trustManagerFactory: TrustManagerFactory by lazy {
        val trustStore = KeyStore.getInstance("BKS", BOUNCY_CASTLE_PROVIDER_NAME)
        // If the store file is missing, the exception escapes the lazy, and the lazy tries again
        // on the next access.
        FileInputStream(
            File(AppState.applicationContext.dataDir, File.separator + "security" + File.separator + "cacerts")
        ).use { fS: FileInputStream ->
            trustStore.load(fS, BKSTrustStore.STORAGE_PASSWORD)
        }
        val temp = TrustManagerFactory.getInstance("GostX509", "JTLS")
        temp.init(trustStore)
        return@lazy temp
    }


    private fun initCspProviders() {
        // CSPConfig.init returns 0 on success, otherwise an error code
        val res = CSPConfig.init(AppState.applicationContext)
        if (res != 0) {
            // Codes 1 to 8 get their own messages; any other non-zero code gets a generic one.
            val detail = when (res) {
                1 -> "Couldn't initialize context."
                2 -> "Couldn't create CSP infrastructure."
                3 -> "Couldn't copy CSP resources."
                4 -> "Couldn't change CSP working directory."
                5 -> "Invalid CSP serial number."
                6 -> "Couldn't create trust store for CAdES API."
                7 -> "Couldn't store native library path to config."
                8 -> "Integrity control failure."

                else -> "Cannot initialize CSP Providers"
            }
            throw RuntimeException(detail)
        }
    }

    /**
     * Each provider is added only when it is absent, so repeated init calls add no duplicates; the
     * last steps turn on online CRL revocation checks.
     */
    private fun initJavaProviders() {
        if (Security.getProvider("JCSP") == null)
            Security.addProvider(JCSP())
        if (Security.getProvider("JTLS") == null)
            Security.addProvider(Provider())
        cpSSLConfig.setDefaultSSLProvider("JCSP")
        if (Security.getProvider("RevCheck") == null)
            Security.addProvider(RevCheck())
        System.setProperty("com.sun.security.enableCRLDP", "true")
        System.setProperty("com.ibm.security.enableCRLDP", "true")
        TLSSettings.setDefaultEnableRevocation(true)
        TLSSettings.setDefaultCRLRevocationOnline(true)
    }

    /**
     * Errors are logged, not thrown; if the CSP step fails, the providers are not added and the
     * GOST getters may fail later.
     */
    fun init() {
        try {
            initCspProviders()
            initJavaProviders()
        } catch (ex: Exception) {
            logError(this, ex)
        }
    }

    val sslParameters: SSLParameters
        get() = sslContext.supportedSSLParameters

    val sslSocketFactory: SSLSocketFactory
        get() = sslContext.socketFactory

    /**
     * Assumes the first trust manager is an X509TrustManager; if it is not, the cast throws.
     */
    val x509TrustManager: X509TrustManager
        get() = trustManagerFactory.trustManagers[0] as X509TrustManager
}
