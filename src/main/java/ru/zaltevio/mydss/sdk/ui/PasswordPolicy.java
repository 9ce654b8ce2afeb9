package ru.zaltevio.mydss.sdk.ui;

/**
 * Which passwords a key accepts, by the key's protection level ({@link DSSUser#getKeyLevel()}).
 * Levels 0 and 1 take the password they are given; keys above level 1 are not supported here and
 * take none (registration refuses them with the same code 12).
 */
public final class PasswordPolicy {
    private PasswordPolicy() {
    }

    public static boolean isAllowed(int keyLevel, String password) {
        return keyLevel <= 1 && password != null && !password.isEmpty();
    }
}
