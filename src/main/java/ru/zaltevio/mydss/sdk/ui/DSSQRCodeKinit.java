/*
 * Parses the JSON text of an initialization-key QR code. It reads kid, uid, the service URL and
 * Base64 key content from the "data" object. If activation_required is true, the raw key is kept
 * for later activation; otherwise the key is imported right away and the result is stored in
 * contentState. available reports whether parsing succeeded.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.util.Base64;

import org.json.JSONObject;

/** QR-код для загрузки ключа инициализации */
public final class DSSQRCodeKinit implements AvailabilityCheck {
    public String kid;
    /** Идентификатор пользователя */
    public String uid;
    /** Адрес сервиса */
    public String serviceUrl;
    /** Требуется ли активация */
    public boolean activationEnabled;
    /** Флаг доступности */
    public boolean available;
    /** Тип QR-кода */
    public QRContentState contentState;

    public DSSQRCodeKinit() {

    }

    /** Импортировать QR-код из строки */
    public DSSQRCodeKinit(String content) {
        // A missing key, a wrong type or bad Base64 throws and ends with available false, with the
        // fields read before the failure left set.
        try {
            final JSONObject baseJson = new JSONObject(content);
            final JSONObject json = baseJson.getJSONObject("data");
            this.kid = json.getString("kid");
            this.uid = json.getString("uid");
            this.serviceUrl = json.getString("service_url");
            String keyContentStr = json.getString("key_content");
            final char[] hexArray = ByteCodec.HEX_DIGITS;
            // NO_WRAP decoding expects the key content as one unbroken Base64 string.
            byte[] keyContent = Base64.decode(keyContentStr, Base64.NO_WRAP);
            if (json.getBoolean("activation_required")) {
                activationEnabled = true;
                // contentState is an enum constant, so keyContent is stored on a value shared by
                // every instance and overwritten by the next code parsed.
                contentState = QRContentState.notActivated;
                contentState.keyContent = keyContent;
            } else {
                contentState = QRContentState.activated;
                // The import result, not the raw bytes, is kept, and it is shared through the enum
                // constant in the same way.
                contentState.keyImportResult = DSSUser.importEncryptedKInit("11111111", kid, keyContent);
            }
            available = true;
        } catch (Exception e) {
            available = false;
            DssLog.exception("DSSQRCodeKinit", "Cannot parse DSSQRCodeKinit from JSON", e);
        }
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    /** Состояние содержимого QR-кода */
    public enum QRContentState {
        /** Ключ в QR-коде активирован */
        activated,
        /** Ключ в QR-коде неактивирован */
        notActivated;

        /**
         * Результат разбора контента. Заполняется только для {@link #activated}
         * */
        public DSSUser.KeyImportResult keyImportResult;

        /**
         * Содержимое QR-кода. Заполняется только для {@link #notActivated}
         */
        public byte[] keyContent;

    }

    /**
     * This constructor always sets the activated state but attaches no key data, and available
     * stays false.
     */
    public DSSQRCodeKinit(String kid, String uid, String serviceUrl, boolean activationEnabled) {
        this.kid = kid;
        this.uid = uid;
        this.serviceUrl = serviceUrl;
        this.activationEnabled = activationEnabled;
        contentState = QRContentState.activated;
    }
}
