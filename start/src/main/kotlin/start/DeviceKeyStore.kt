// The device's keystore ("AndroidKeyStore"), which Robolectric lacks: secret keys generated under the alias of their
// KeyGenParameterSpec and kept for the device's life (this run), as the system keystore keeps them.
package start

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * This single map is shared by every Store and every AesKeys instance, so a key made by a
 * generator can be read through any KeyStore instance. The map is synchronized and keeps aliases
 * in insertion order.
 */
object DeviceKeyStore {
    val keys = Collections.synchronizedMap(LinkedHashMap<String, Key>())

    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(SystemProvider())
    }

    class SystemProvider : Provider("AndroidKeyStore", "1.0", "the device's keystore") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesKeys::class.java.name)
        }
    }

    /**
     * Each generator keeps the alias and size from its own init calls, and size starts at 256. For
     * example, a spec with alias "a" and key size 128 yields a 128-bit key stored as keys["a"]. A
     * plain init(192) yields a 192-bit key that is not stored.
     */
    class AesKeys : KeyGeneratorSpi() {
        private var alias: String? = null
        private var size = 256
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        /**
         * A spec whose key size is not positive keeps the current size. A spec of any other type
         * changes nothing.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            (params as? KeyGenParameterSpec)?.let { alias = it.keystoreAlias; if (it.keySize > 0) size = it.keySize }
        }
        /**
         * addProvider appends, so this unqualified lookup is resolved by a provider registered
         * earlier, which makes the actual key bytes.
         */
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(size) }.generateKey().also { key -> alias?.let { keys[it] = key } }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) { keys[alias] = key }
        /**
         * Keys given as raw bytes are ignored.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = Unit
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = Unit
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copying the aliases into a list gives a snapshot, so later puts and removes do not
         * disturb a caller that is still iterating.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
