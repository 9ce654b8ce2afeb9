/*
 * Lists the names of device-info fields as plain enum constants, with no behaviour.
 */
package ru.zaltevio.mydss.sdk.ui;

public enum BackupDeviceInfo {
    ALIAS,
    KID,
    USER_ID,
    SERVICE_URL,
    USER_NAME,
    STATE,
    NOT_AFTER,
    NOT_BEFORE,
    EXTERNAL_ID
}
