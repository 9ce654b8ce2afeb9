// Stand-in for the crypto provider's key usage control (ru.ZalteVio.JCP.tools.Control.KeyUsageControlUtility): reads its one setting.
package ru.ZalteVio.JCP.tools.Control;

import java.security.AccessController;

public final class KeyUsageControlUtility {

    private KeyUsageControlUtility() {
    }

    /** The "StrengthenedKeyUsageControl" setting, false unless set. */
    @SuppressWarnings("removal")
    public static boolean isStrengthened() {
        return (Boolean) AccessController.doPrivileged(new KeyUsageControlFlagAction());
    }
}
