/*
 * Lists user backup field names as enum constants; no logic is attached.
 */
package ru.zaltevio.mydss.sdk.ui;

public enum DSSUserBackupFields {
    KEY_NAME,
    DEVICE_INFO,
    ENCRYPTED_DATA,
    DATA_LENGTH,
    VERSION,
    HMAC
}
