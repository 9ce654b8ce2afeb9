/*
 * Lists key backup field names as enum constants, with no behaviour attached.
 */
package ru.zaltevio.mydss.sdk.ui;

public enum KeysBackupFields {
    KEY_INFO,
    ENCRYPTED_DATA,
    DATA_LENGTH,
    VERSION,
    HMAC
}
