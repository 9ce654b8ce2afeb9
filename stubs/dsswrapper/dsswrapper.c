/* Stand-in for the native library dsswrapper (libdsswrapper.so), the JNI side of the DSS SDK's
 * ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper, written in place of the licensed native
 * crypto provider that no registry serves. No licence is installed here (as the licence record of
 * stubs/cryptopro says), so every key, signing, encryption and decryption call refuses with the
 * provider's error code NO_LICENCE; the calls that need no licence do their plain work: random
 * bytes for a nonce, the entropy pool, the log level, freeing a handle.
 * Only the functions that the SDK calls are here. The build (app/pom.xml) compiles it with the
 * machine's gcc into app/target/native. */
#include <jni.h>
#include <stdio.h>
#include <sys/random.h>

#define FN(name) Java_ru_zaltevio_mydss_sdk_v2_core_DSSNativeLibraryWrapper_##name
/* The provider's answer without a licence: CryptoAPI's NTE_FAILURE. */
#define NO_LICENCE ((jint) 0x80090020u)

static int log_level;
static unsigned char entropy[32];
static unsigned entropy_at;

/* Tells the refusal (log level above 0) and returns its code. */
static jint refuse(const char *call) {
    if (log_level > 0) {
        fprintf(stderr, "dsswrapper: %s refused: no licence installed (0x%08x)\n", call, (unsigned) NO_LICENCE);
    }
    return NO_LICENCE;
}

/* Refuses a call that answers null and leaves its code in the first slot of codeHolder. */
static jbyteArray refuse_array(JNIEnv *env, const char *call, jintArray codeHolder) {
    jint code = refuse(call);
    if (codeHolder != NULL && (*env)->GetArrayLength(env, codeHolder) > 0) {
        (*env)->SetIntArrayRegion(env, codeHolder, 0, 1, &code);
    }
    return NULL;
}

JNIEXPORT void JNICALL FN(setLogLevel)(JNIEnv *env, jclass cls, jint level) {
    log_level = level;
}

/* Mixes the caller's bytes into the pool that each nonce is mixed with. */
JNIEXPORT jint JNICALL FN(addEntropy)(JNIEnv *env, jclass cls, jbyteArray data) {
    if (data == NULL) {
        return 0;
    }
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (jsize i = 0; i < size; i++) {
        entropy[entropy_at++ % sizeof entropy] ^= (unsigned char) bytes[i];
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return 0;
}

/* Fills the array with random bytes from the system, mixed with the entropy pool; 0 on success. */
JNIEXPORT jint JNICALL FN(genNonce)(JNIEnv *env, jclass cls, jbyteArray nonce) {
    if (nonce == NULL) {
        return -1;
    }
    jsize size = (*env)->GetArrayLength(env, nonce);
    jbyte *bytes = (*env)->GetByteArrayElements(env, nonce, NULL);
    jsize filled = 0;
    while (filled < size) {
        ssize_t got = getrandom(bytes + filled, (size_t) (size - filled), 0);
        if (got < 0) {
            (*env)->ReleaseByteArrayElements(env, nonce, bytes, JNI_ABORT);
            return -1;
        }
        filled += (jsize) got;
    }
    for (jsize i = 0; i < size; i++) {
        bytes[i] ^= (jbyte) entropy[i % sizeof entropy];
    }
    (*env)->ReleaseByteArrayElements(env, nonce, bytes, 0);
    return 0;
}

/* No call hands a key handle out without a licence, so there is nothing held to free. */
JNIEXPORT jint JNICALL FN(freeHandle)(JNIEnv *env, jclass cls, jlong keyHandle) {
    return 0;
}

JNIEXPORT jint JNICALL FN(getTransportKey)(JNIEnv *env, jclass cls, jlongArray handle) {
    return refuse("getTransportKey");
}

JNIEXPORT jbyteArray JNICALL FN(getPublicKeyInfo)(JNIEnv *env, jclass cls, jlong keyHandle, jintArray code) {
    return refuse_array(env, "getPublicKeyInfo", code);
}

JNIEXPORT jint JNICALL FN(createKey)(JNIEnv *env, jclass cls, jstring providerName, jint providerType,
                                     jstring password, jstring containerName) {
    return refuse("createKey");
}

JNIEXPORT jint JNICALL FN(importEncryptedKey)(JNIEnv *env, jclass cls, jbyteArray printableOid, jint verifyPinFlag,
                                              jbyteArray containerName, jbyteArray password, jint keyHandle,
                                              jlongArray sessionKeyHandle, jbyteArray secretSessionKey) {
    return refuse("importEncryptedKey");
}

JNIEXPORT jbyteArray JNICALL FN(exportKey)(JNIEnv *env, jclass cls, jlong keyHandle, jbyteArray initialVector,
                                           jint initialVectorSize, jbyteArray recipientKey, jint recipientKeySize,
                                           jint hasExchangeKey, jbyteArray sessionKeySecret, jintArray code) {
    return refuse_array(env, "exportKey", code);
}

JNIEXPORT jint JNICALL FN(generateHMAC)(JNIEnv *env, jclass cls, jlong keyHandle, jbyteArray data, jint dataSize,
                                        jint offset, jbyteArray output) {
    return refuse("generateHMAC");
}

JNIEXPORT jbyteArray JNICALL FN(createVKO)(JNIEnv *env, jclass cls, jstring containerName, jint pinRequestFlag,
                                           jstring password, jstring providerName, jbyteArray sessionVectUKM,
                                           jint sessionVectUKMSize, jbyteArray publicKeyOfRecipient,
                                           jint publicKeySize, jint keyWrapType, jintArray code) {
    return refuse_array(env, "createVKO", code);
}

JNIEXPORT jbyteArray JNICALL FN(decryptEncryptedKey)(JNIEnv *env, jclass cls, jlong keyHandle, jbyteArray key,
                                                     jint keySize, jbyteArray ukm, jint ukmSize, jintArray code) {
    return refuse_array(env, "decryptEncryptedKey", code);
}

JNIEXPORT jbyteArray JNICALL FN(decryptCms)(JNIEnv *env, jclass cls, jstring containerName, jint pinRequestFlag,
                                            jstring password, jstring providerName, jbyteArray docData,
                                            jint docSize, jintArray code) {
    return refuse_array(env, "decryptCms", code);
}

JNIEXPORT jbyteArray JNICALL FN(decryptXml)(JNIEnv *env, jclass cls, jstring containerName, jint pinRequestFlag,
                                            jstring password, jstring providerName, jint trueFlag,
                                            jbyteArray docData, jint docSize, jbyteArray keyData, jint keySize,
                                            jintArray code) {
    return refuse_array(env, "decryptXml", code);
}

JNIEXPORT jbyteArray JNICALL FN(sign)(JNIEnv *env, jclass cls, jstring containerName, jint pinRequestFlag,
                                      jstring password, jstring providerName, jboolean isDetachedSign,
                                      jbyteArray data, jint dataSize, jintArray code) {
    return refuse_array(env, "sign", code);
}

JNIEXPORT jbyteArray JNICALL FN(signCms)(JNIEnv *env, jclass cls, jstring containerName, jint pinRequestFlag,
                                         jstring password, jstring providerName, jboolean isDetachedSign,
                                         jbyteArray data, jint dataSize, jintArray code) {
    return refuse_array(env, "signCms", code);
}

JNIEXPORT jbyteArray JNICALL FN(signCertificateRequest)(JNIEnv *env, jclass cls, jstring containerName,
                                                        jint pinRequestFlag, jstring password, jstring providerName,
                                                        jbyteArray data, jint dataSize, jintArray code) {
    return refuse_array(env, "signCertificateRequest", code);
}
