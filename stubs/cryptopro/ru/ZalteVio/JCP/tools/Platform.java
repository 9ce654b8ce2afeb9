// Stand-in for the crypto provider's platform probe (ru.ZalteVio.JCP.tools.Platform).
package ru.ZalteVio.JCP.tools;

public final class Platform {

    /** True on Android, where the VM vendor names the Android project. */
    public static final boolean isAndroid = System.getProperty("java.vm.vendor", "").contains("Android")
            || System.getProperty("java.vendor", "").contains("Android");

    private Platform() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
