// Stand-in for the crypto provider's self test (ru.ZalteVio.JCSP.tools.SelfTester_JavaCSP): checks that the GOST algorithms it serves work.
package ru.ZalteVio.JCSP.tools;

import java.security.MessageDigest;
import java.security.ProviderException;

import ru.ZalteVio.JCSP.JCSP;

public final class SelfTester_JavaCSP {

    private SelfTester_JavaCSP() {
    }

    /** Hashes a known input with GOST R 34.11-2012; throws ProviderException when that fails. */
    public static void check() {
        try {
            MessageDigest.getInstance("GOST3411_2012_256", new JCSP()).digest(new byte[]{0});
        } catch (Exception e) {
            throw new ProviderException("Self test failed: " + e.getMessage(), e);
        }
    }

    /** A class of the provider is usable when the provider's self test passes. */
    public static void checkClass(Class<?> c) {
        if (c == null) {
            throw new ProviderException("No class to check");
        }
        check();
    }
}
