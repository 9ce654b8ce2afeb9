/*
 * Encrypts and decrypts byte arrays with an AES key kept in the Android Keystore under one fixed
 * alias. encryptData and decryptData reject null input and pass the rest to cryptData. cryptData
 * creates the key on the first encryption, pads plaintext with 0x0b bytes to a multiple of 32, and
 * strips trailing 0x0b bytes after decryption. Every failure is logged and reported as a null
 * result.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreCipher {
	
	public static byte[] decryptData (int mask, byte[] data) {
		if (data == null) {
			DssLog.error("CryptoStoreManager", "Data to be decoded is null, returning null");
			return null;
		}
		return cryptData(data, Cipher.DECRYPT_MODE, mask);
	}
	
	public static byte[] encryptData (byte[] data) {
		if (data == null) {
			DssLog.error("CryptoStoreManager", "Data to be encoded is null, returning null");
			return null;
		}
		DssLog.debug("CryptoStoreManager", "Encoding " + data.length + " bytes");
		return cryptData(data, Cipher.ENCRYPT_MODE, 0);
	}
	
	public static byte[] cryptData (byte[] data, int mode, int mask) {
		KeyStore store;
		try {
			store = KeyStore.getInstance("AndroidKeyStore");
			store.load(null);
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			Key key = null;
			// Decryption without the stored key returns null at once, because a newly generated
			// key could not recover data sealed with the lost one.
			if (!store.containsAlias("MyDssHWKey")) {
				if (mode == Cipher.DECRYPT_MODE) {
					DssLog.error("CryptoStoreManager", "Cannot decrypt data because the symmetric key is lost");
					return null;
				}
				DssLog.info("CryptoStoreManager", "Key is not available yet, generating a new one");
				key = generateKey();
			} else {
				key = store.getKey("MyDssHWKey", null);
			}
			if (key == null) {
				DssLog.error("CryptoStoreManager", "Failed to get key");
				return null;
			}
			cipher.init(mode, key);
			if (mode == Cipher.ENCRYPT_MODE) {
				// дополняем до длины, кратной 32, байтами 0x0b
				int data_len = data.length;
				// NoPadding needs whole AES blocks, and rounding up to a multiple of 32 meets
				// that: for example, 40 bytes become 64, with 24 of them set to 0x0b, while 32
				// stays 32.
				while ((data_len % 32) != 0)
					data_len += 1;
				byte[] padded = new byte[data_len];
				Arrays.fill(padded, (byte)0x0b);
				System.arraycopy(data, 0, padded, 0, data.length);
				return cipher.doFinal(padded);
			} else {
				byte[] padded = cipher.doFinal(data);
				int data_len = padded.length;
				// Trailing 0x0b bytes are trimmed but never below mask, which acts as a minimum
				// length, with a negative mask counting as 0. For example, a 64-byte result ending
				// in 24 such bytes becomes 40 bytes when mask is 0.
				while ((data_len > Math.max(0, mask)) && (padded[data_len - 1] == 0x0b)) {
					data_len -= 1;
				}
				byte[] unpadded = new byte[data_len];
				System.arraycopy(padded, 0, unpadded, 0, data_len);
				DssLog.debug("CryptoStoreManager", "Unpadded data size: " + data_len);
				return unpadded;
			}
		} catch (Exception e) {
			DssLog.exception("CryptoStoreManager", "Caught exception while getting key store", e);
		}
		return null;
	}
	
	/**
	 * Creates a 256-bit ECB key with no padding directly in the keystore, under the alias that
	 * cryptData checks. Randomized encryption is turned off because the keystore would otherwise
	 * refuse deterministic ECB encryption. Returns null on failure, which cryptData then logs as a
	 * missing key.
	 */
	public static SecretKey generateKey () {
		try {
			
			KeyGenParameterSpec.Builder spec_builder = new KeyGenParameterSpec.Builder(
					"MyDssHWKey",
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
			).setBlockModes(KeyProperties.BLOCK_MODE_ECB)
					.setRandomizedEncryptionRequired(false)
					.setKeySize(256)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE);
			KeyGenerator keyGenerator = KeyGenerator.getInstance(
					KeyProperties.KEY_ALGORITHM_AES,
					"AndroidKeyStore"
			);
			keyGenerator.init(spec_builder.build());
			return keyGenerator.generateKey();
		} catch (Exception e) {
			DssLog.exception("CryptoStoreManager", "Caught exception while generating new key", e);
		}
		return null;
	}
}
