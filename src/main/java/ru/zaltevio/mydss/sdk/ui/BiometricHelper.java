/*
 * Keeps an Android Keystore AES key under the alias "key_for_pin" and hands a cipher built on it
 * to a biometric prompt. initKeyStore loads the keystore, creates the AES/ECB/NoPadding cipher and
 * makes the key if it is missing. It fills the keyStore and cipher fields that createCryptoObject
 * then reads, so it must run first. createCryptoObject initializes that shared cipher for the
 * given mode and wraps it, and replaces the key once if the keystore reports it permanently
 * invalidated. isBiometricAvailable is a static check that needs none of this setup.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class BiometricHelper
{
	public static BiometricHelper instance;
	public KeyStore keyStore;
	public KeyGenerator keyGenerator;
	public Cipher cipher;
	
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards, so
	 * the keyStore, keyGenerator and cipher fields are shared by every caller.
	 */
	public static BiometricHelper getInstance()
	{
		if (instance == null)
		{
			instance = new BiometricHelper();
		}
		
		return instance;
	}
	
	public static boolean isBiometricAvailable()
	{
		boolean isAvailable;
		
		Context context;
		
		context = _MyDssCore.getContext();
		
		// Gives false when the core has no context yet; otherwise only strong-class biometrics
		// count, so a device with weak-only or unenrolled sensors reports false.
		if (context == null)
		{
			isAvailable = false;
		}
		
		else
		{
			androidx.biometric.BiometricManager biometricManager;
			
			biometricManager = androidx.biometric.BiometricManager.from(context);
			
			if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS)
			{
				isAvailable = true;
			}
			
			else
			{
				isAvailable = false;
			}
		}
		
		return isAvailable;
	}
	
	/**
	 * Returns null when any step fails, including when initKeyStore has not yet set keyStore and
	 * cipher, so callers must check the result before showing the prompt. mode is a Cipher mode
	 * constant; 1 is ENCRYPT_MODE.
	 */
	public final BiometricPrompt.CryptoObject createCryptoObject(int mode)
	{
		BiometricPrompt.CryptoObject obj;
		
		Key key;
		
		int succeed;
		int keyStoreLoaded;
		
		obj = null;
		succeed = 0;
		
		try
		{
			keyStore.load(null);
			
			key = keyStore.getKey("key_for_pin", null);
			
			cipher.init(mode, (SecretKey) key);
			
			succeed = 1;
		}
		
		// The stored key can no longer be used: remove it and, for encryption, create a new one
		catch (final KeyPermanentlyInvalidatedException e)
		{
			DssLog.error("BiometryUtils", "Key was invalidated, deleting it");
			
			// A fresh keystore instance is loaded before deleting, and a failed load skips the
			// delete.
			keyStoreLoaded = 0;
			
			try
			{
				keyStore = KeyStore.getInstance("AndroidKeyStore");
				
				keyStore.load(null);
				
				keyStoreLoaded = 1;
			}
			
			catch (final Exception e2)
			{
				DssLog.exception("BiometryUtils", "Cannot access key store", e2);
			}
			
			if (keyStoreLoaded != 0)
			{
				try
				{
					keyStore.deleteEntry("key_for_pin");
				}
				
				catch (final Exception e2)
				{
					DssLog.exception("BiometryUtils", "Failed to delete key", e2);
				}
			}
			
			// Only encryption gets a new key; for decryption succeed stays 0 and null is returned,
			// since a new key could not read data sealed with the deleted one.
			if (mode == 1)
			{
				DssLog.info("BiometryUtils", "Trying to get a new key for encryption");
				
				if (generateKey())
				{
					try
					{
						key = keyStore.getKey("key_for_pin", null);
						
						cipher.init(1, (SecretKey) key);
						
						succeed = 1;
					}
					
					catch (final Exception e2)
					{
						DssLog.exception("BiometryUtils", "Cannot use a newly generated key for encryption", e2);
					}
				}
			}
		}
		
		catch (final Exception e)
		{
			DssLog.exception("BiometryUtils", "Caught exception while initializing cipher", e);
		}
		
		if (succeed != 0)
		{
			obj = new BiometricPrompt.CryptoObject(cipher);
		}
		
		return obj;
	}
	
	public final boolean generateKey()
	{
		int hasGenerator;
		
		boolean succeed;
		
		KeyGenParameterSpec.Builder builder;
		
		succeed = false;
		
		DssLog.info("BiometryUtils", "No key available yet, generating a new one");
		
		hasGenerator = 0;
		
		try
		{
			keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
			
			hasGenerator = 1;
		}
		
		catch (final Exception e)
		{
			DssLog.exception("BiometryUtils", "Cannot access key pair generator", e);
		}
		
		if (hasGenerator != 0)
		{
			try
			{
				builder = new KeyGenParameterSpec.Builder
				(
					"key_for_pin",
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
				);
				
				// Block mode and padding match the AES/ECB/NoPadding transformation built in
				// initKeyStore; if they differed, cipher.init would reject the key.
				builder.setBlockModes("ECB");
				builder.setRandomizedEncryptionRequired(false);
				// The key can then only be used after the user authenticates, which is why the
				// cipher is passed through a biometric CryptoObject.
				builder.setUserAuthenticationRequired(true);
				builder.setEncryptionPaddings("NoPadding");
				
				keyGenerator.init(builder.build());
				
				keyGenerator.generateKey();
				
				succeed = true;
			}
			
			catch (final Exception e)
			{
				DssLog.exception("BiometryUtils", "Caught exception while generating new key", e);
			}
		}
		
		return succeed;
	}
	
	/**
	 * Each step runs only if the previous one succeeded, and true means keyStore and cipher are
	 * set and the key exists.
	 */
	public final boolean initKeyStore()
	{
		int stepOk;
		
		boolean succeed;
		
		succeed = false;
		
		stepOk = 0;
		
		try
		{
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			
			keyStore.load(null);
			
			stepOk = 1;
		}
		
		catch (final Exception e)
		{
			DssLog.exception("BiometryUtils", "Cannot access key store", e);
		}
		
		if (stepOk != 0)
		{
			stepOk = 0;
			
			try
			{
				cipher = Cipher.getInstance("AES/ECB/NoPadding");
				
				stepOk = 1;
			}
			
			catch (final Exception e)
			{
				DssLog.exception("BiometryUtils", "Cannot access cipher", e);
			}
			
			if (stepOk != 0)
			{
				stepOk = 0;
				
				try
				{
					// Because of the short-circuit, generateKey runs only when the alias is
					// absent, so an existing key is kept.
					if (keyStore.containsAlias("key_for_pin") || generateKey())
					{
						stepOk = 1;
					}
				}
				
				catch (final KeyStoreException e)
				{
					DssLog.exception("BiometryUtils", "Cannot access key", e);
				}
				
				if (stepOk != 0)
				{
					succeed = true;
				}
			}
		}
		
		return succeed;
	}
}
