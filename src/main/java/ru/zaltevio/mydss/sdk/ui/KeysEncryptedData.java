/*
 * Lists the names of encrypted key data items as plain enum constants.
 */
package ru.zaltevio.mydss.sdk.ui;

public enum KeysEncryptedData {
    PIN,
    CONTAINER_NAME,
    FILES
}
