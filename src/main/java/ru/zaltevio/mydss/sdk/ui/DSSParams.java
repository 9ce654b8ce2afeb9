/*
 * Holds the session settings that parse reads from a JSON string. parse sets selected to true only
 * when the top-level fields and the nested key protection flags object were all read. If it fails
 * part way or the flags object is missing, selected is false and the fields read so far keep their
 * new values. equals and hashCode cover all five top-level fields and, through KeyProtectionFlags,
 * all nine flags. Two instances compare equal exactly when every parsed value matches.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Параметры сеанса
 */
public final class DSSParams extends StringOption implements Serializable {
    private static final String TAG = "DSSParams";

    /** Флаг самостоятельной регистрации */
    public boolean selfRegistrationEnabled;
    /** Флаг необходимости внешнего входа */
    public boolean externalLoginRequired;
    /** Флаг необходимости активации ключа */
    public boolean keyActivationRequired;
    /** Параметры флагов защиты ключей */
    public KeyProtectionFlags keyProtectionFlags;
    /** Длина кода активации */
    public int activationCodeLength;

    /**
     * The constructor creates the flags object up front, so equals can call
     * keyProtectionFlags.equals on a freshly built or parsed instance without a null check.
     */
    public DSSParams() {
        keyProtectionFlags = new KeyProtectionFlags();
    }

    @Override
    public StringOption parse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            selfRegistrationEnabled = JSONUtils.getBoolean("selfRegistrationEnabled", json);
            externalLoginRequired = JSONUtils.getBoolean("externalLoginRequired", json);
            keyActivationRequired = JSONUtils.getBoolean("keyActivationRequired", json);
            activationCodeLength = JSONUtils.getInt("activationCodeLength", json);
            // A new flags object replaces the old one before the nested object is read. A missing
            // or failed read therefore leaves default false and zero flags, not values from an
            // earlier parse.
            keyProtectionFlags = new KeyProtectionFlags();
            JSONObject passwordsJson = JSONUtils.getKeyProtectionFlags(json);
            // When the nested object is absent, the four top-level values are already updated but
            // selected is false.
            if (passwordsJson == null) {
                DssLog.warn(TAG, "Missing key protection flags");
                selected = false;
                return this;
            }
            keyProtectionFlags.collectDeviceInfo = JSONUtils.getBoolean("collectDeviceInfo", passwordsJson);
            keyProtectionFlags.collectEvents = JSONUtils.getBoolean("collectEvents", passwordsJson);
            keyProtectionFlags.collectLocation = JSONUtils.getBoolean("collectLocation", passwordsJson);
            keyProtectionFlags.collectSimInfo = JSONUtils.getBoolean("collectSimInfo", passwordsJson);
            keyProtectionFlags.denyOSProtection = JSONUtils.getBoolean("denyOSProtection", passwordsJson);
            keyProtectionFlags.fingerprintRequired = JSONUtils.getBoolean("fingerprintRequired", passwordsJson);
            keyProtectionFlags.passwordPolicy = JSONUtils.getInt("passwordPolicy", passwordsJson);
            keyProtectionFlags.scoringEnabled = JSONUtils.getBoolean("scoringEnabled", passwordsJson);
            keyProtectionFlags.strongKeyProtectionType = JSONUtils.getBoolean("strongKeyProtectionType", passwordsJson);
            selected = true;
        } catch (Exception e) {
            DssLog.exception(TAG, "Failed to import DSSParams", e);
            selected = false;
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        DSSParams params = (DSSParams) o;
        // Fields are compared with ==; keyProtectionFlags is compared by value through its own
        // equals.
        return selfRegistrationEnabled == params.selfRegistrationEnabled &&
            externalLoginRequired == params.externalLoginRequired &&
            keyActivationRequired == params.keyActivationRequired &&
            activationCodeLength == params.activationCodeLength &&
            keyProtectionFlags.equals(params.keyProtectionFlags);
    }

    @Override
    public int hashCode() {
        // This hashes the same five fields that equals compares, so equal instances always share a
        // hash code.
        return Objects.hash(selfRegistrationEnabled, externalLoginRequired, keyActivationRequired,
            keyProtectionFlags, activationCodeLength);
    }

    @Override
    public String toString() {
        return "DSSParams{" +
            "selfRegistrationEnabled=" + selfRegistrationEnabled +
            ", externalLoginRequired=" + externalLoginRequired +
            ", keyActivationRequired=" + keyActivationRequired +
            ", keyProtectionFlags=" + keyProtectionFlags +
            ", activationCodeLength=" + activationCodeLength +
            '}';
    }

    /**
     * Флаги защиты ключей
     */
    public static final class KeyProtectionFlags implements Serializable {
        public boolean fingerprintRequired;
        public boolean collectEvents;
        public boolean collectDeviceInfo;
        public boolean collectSimInfo;
        public boolean collectLocation;
        /** Политика паролей */
        public int passwordPolicy;
        public boolean scoringEnabled;
        /** Флаг, запрещающий использование возможности защиты закрытого ключа ОС устройства */
        public boolean denyOSProtection;
        /** тип защиты ключей подписания */
        public boolean strongKeyProtectionType;

        /**
         * All nine flags take part, matching the fields hashed below.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (o == null || getClass() != o.getClass())
                return false;

            KeyProtectionFlags that = (KeyProtectionFlags) o;
            return fingerprintRequired == that.fingerprintRequired &&
                collectEvents == that.collectEvents &&
                collectDeviceInfo == that.collectDeviceInfo &&
                collectSimInfo == that.collectSimInfo &&
                collectLocation == that.collectLocation &&
                passwordPolicy == that.passwordPolicy &&
                denyOSProtection == that.denyOSProtection &&
                scoringEnabled == that.scoringEnabled &&
                strongKeyProtectionType == that.strongKeyProtectionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(fingerprintRequired, collectEvents, collectDeviceInfo, collectSimInfo,
                collectLocation, passwordPolicy, denyOSProtection, scoringEnabled, strongKeyProtectionType);
        }

        @Override
        public String toString() {
            // Only four of the nine flags are printed; the collect* flags and scoringEnabled do
            // not show in this text.
            return "KeyProtectionFlags{" +
                "fingerprintRequired=" + fingerprintRequired +
                ", passwordPolicy=" + passwordPolicy +
                ", denyOSProtection=" + denyOSProtection +
                ", strongKeyProtectionType=" + strongKeyProtectionType +
                '}';
        }
    }
}
