/*
 * Registers an in-memory provider under the name "AndroidKeyStore" that supplies a KeyStore and an
 * AES KeyGenerator, both made by the provider framework from the class names listed in
 * KeyStoreProvider. Call install() before anything asks for that provider by name. The generator
 * does not record its keys: a key reaches a Store only through setKeyEntry. Each Store holds its
 * own map, so a second KeyStore.getInstance starts empty.
 */
package securestore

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
 * Tests' stand-in for the device keystore that SecurePreferences opens: an in-memory "AndroidKeyStore" whose AES key
 * generator makes plain 256-bit keys.
 */
object FakeAndroidKeyStore {

    /**
     * The null check makes repeated calls do nothing, and it leaves any provider already
     * registered under that name in place.
     */
    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
    }

    /**
     * The provider framework creates these classes by name with reflection, so each one needs a
     * public no-argument constructor.
     */
    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory keystore for tests") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    /**
     * Every init overload is ignored, so a requested size or spec has no effect and every key is
     * 256-bit.
     */
    class AesGenerator : KeyGeneratorSpi() {
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        /**
         * addProvider appends this provider after the ones already installed, so this unqualified
         * lookup is answered by an earlier provider's AES generator.
         */
        override fun engineGenerateKey(): SecretKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    }

    class Store : KeyStoreSpi() {
        /**
         * Entries belong to this instance alone, and load and store do nothing, so keys last only
         * as long as this object.
         */
        private val keys = mutableMapOf<String, Key>()
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key
        }
        /**
         * Keys given as raw bytes are dropped, so only Key objects can be read back.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = Unit
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = Unit
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * This enumerates the live key set of the map.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
