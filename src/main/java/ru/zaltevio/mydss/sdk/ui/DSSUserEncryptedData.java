/*
 * Lists the names of encrypted user data items as plain enum constants.
 */
package ru.zaltevio.mydss.sdk.ui;

public enum DSSUserEncryptedData {
    ENCRYPTED_KAUTH,
    ENCRYPTED_KCONF,
    FINGERPRINT
}
