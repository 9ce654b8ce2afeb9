/*
 * Declares static native entry points for key containers, signing, encryption, decryption, key
 * exchange, HMAC, nonces and logging. Their bodies live in a native library, and calling one
 * before that library is loaded throws UnsatisfiedLinkError. Many calls pass an array with its
 * length as a separate int, and many pair a byte[] result with an int[] named errorHolder,
 * resultCode or detailedErrCode. Keys are referenced either by container name, PIN flag, password
 * and provider name, or by a long native handle.
 */
package ru.zaltevio.mydss.sdk.v2.core;

/**
 * Provides access to the native DSS library
 */
public final class DSSNativeLibraryWrapper {

  /**
   * Nothing in this class reads or writes these two public flags, so their values depend entirely
   * on outside code.
   */
  public static boolean loaded;
  public static boolean rootLibraryLoaded;

  // Declare native methods

  public static native int addEntropy(byte[] data);

  /**
   * Returns an int status; verifyPinFlag is an int, like the other PIN flags declared here, not a
   * boolean.
   */
  public static native int changePin(String containerName,
                                     int verifyPinFlag,
                                     String oldPin,
                                     String newPin,
                                     String password);

  public static native int checkForRoot(Object ctx[]);

  public static native int createKey(String providerName,
                                     int providerType,
                                     String password,
                                     String containerName);

  /**
   * The UKM vector and the recipient's public key each travel with their own size, plus
   * keyWrapType; resultCode is an int[] as in decryptCms.
   */
  public static native byte[] createVKO(String containerName,
                                        int pinRequestFlag,
                                        String password,
                                        String providerName,
                                        byte[] sessionVectUKM,
                                        int sessionVectUKMSize,
                                        byte[] publicKeyOfRecipient,
                                        int publicKeySize,
                                        int keyWrapType,
                                        int[] resultCode);

  /**
   * Returns null on failure and writes the native error code into errorHolder[0], so the array
   * needs at least one element. DocumentFileDecryptTask passes new int[1] and reads slot 0 only when
   * the result is null. docSize travels separately from docData, and callers here pass
   * docData.length.
   */
  public static native byte[] decryptCms(String containerName,
                                         int pinRequestFlag,
                                         String password,
                                         String providerName,
                                         byte[] docData,
                                         int docSize,
                                         int []errorHolder);

  /**
   * decryptData and encryptData share one shape: raw data and key bytes with their sizes, and no
   * container or password.
   */
  public static native byte[] decryptData(byte[] docData,
                                          int docSize,
                                          byte[] keyData,
                                          int keySize,
                                          int[] errorHolder);

  /**
   * Works from a long keyHandle instead of a container name, and takes the key and the UKM each
   * with its size.
   */
  public static native byte[] decryptEncryptedKey(long keyHandle,
                                                  byte[] key,
                                                  int keySize,
                                                  byte[] ukm,
                                                  int ukmSize,
                                                  int[] errorHolder);

  /**
   * DocumentFileDecryptTask calls this with trueFlag as 1 or 0, docData.length and
   * encryptedKey.length as sizes, and new int[1] as resultCode, reading slot 0 only when the
   * result is null.
   */
  public static native byte[] decryptXml(
                                         String containerName,
                                         int pinRequestFlag,
                                         String password,
                                         String providerName,
                                         int trueFlag,
                                         byte[] docData,
                                         int docSize,
                                         byte[] keyData,
                                         int keySize,
                                         int[] resultCode);

  public static native int deleteKeyPair(String containerName,
                                         int eraseContainerFlag,
                                         String password);

  public static native byte[] encryptData(byte[] docData,
                                          int docSize,
                                          byte[] keyData,
                                          int keySize,
                                          int[] resultCode);

  /**
   * hasExchangeKey is an int flag, and sessionKeySecret is passed without a size, unlike the other
   * arrays here.
   */
  public static native byte[] exportKey(long keyHandle,
                                        byte[] initialVector,
                                        int initialVectorSize,
                                        byte[] recipientKey,
                                        int recipientKeySize,
                                        int hasExchangeKey,
                                        byte[] sessionKeySecret,
                                        int[] detailedErrCode);

  /**
   * Takes the same long handle type that decryptEncryptedKey, exportKey, generateHMAC and
   * getPublicKeyInfo accept.
   */
  public static native int freeHandle(long keyHandle);

  public static native int genNonce(byte[] nonce);

  /**
   * data comes with both dataSize and offset, and the output array is supplied by the caller.
   */
  public static native int generateHMAC(long keyHandle, byte[] data, int dataSize, int offset, byte[] output);

  public static native byte[] getPublicKeyInfo(long keyHandle, int[] detailedErrCode);

	public static native int getTransportKey(long[] handle);

  /**
   * Container name and password are byte arrays here, and keyHandle is an int while
   * sessionKeyHandle is a long[], the handle type used by the other methods.
   */
  public static native int importEncryptedKey(byte[] printableOid,
                                              int verifyPinFlag,
                                              byte[] containerName,
                                              byte[] password,
                                              int keyHandle,
                                              long[] sessionKeyHandle,
                                              byte[] secretSessionKey);

  public static native int installCertificate(String containerName,
                                              int pinRequestFlag,
                                              String providerName,
                                              String password,
                                              byte[] encodedCertificate,
                                              int encodedCertificateSize);

  /**
   * Returns names as a String[] and takes result as an int[].
   */
  public static native String[] listKeys(String containerName, int providerTypeId, int[] result);

  /**
   * setLogDebugMessages returns an int status, while setLogLevel returns nothing.
   */
  public static native int setLogDebugMessages(boolean allow);

  public static native void setLogLevel(int logLevel);

  /**
   * sign and signCms take identical parameter lists; isDetachedSign is a boolean while the PIN
   * flag stays an int.
   */
  public static native byte[] sign(String containerName,
                                   int pinRequestFlag,
                                   String password,
                                   String providerName,
                                   boolean isDetachedSign,
                                   byte[]data, int dataSize,
                                   int[] detailedErrCode);

  /**
   * Same parameters as sign except that there is no isDetachedSign.
   */
  public static native byte[] signCertificateRequest(String containerName,
                                                     int pinRequestFlag,
                                                     String password,
                                                     String providerName,
                                                     byte[]data,
                                                     int dataSize,
                                                     int[] detailedErrCode);

  public static native byte[] signCms(String containerName,
                                      int pinRequestFlag,
                                      String password,
                                      String providerName,
                                      boolean isDetachedSign,
                                      byte[]data,
                                      int dataSize,
                                      int[] detailedErrCode);
}
