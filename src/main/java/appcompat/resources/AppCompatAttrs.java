/*
 * Declares int constants in hexadecimal, named for font-provider and font attributes plus a few
 * others; as static final compile-time constants, javac copies their values into referencing
 * classes, so changing one means recompiling those classes.
 */
package appcompat.resources;

public final class AppCompatAttrs {

    /**
     * The six fontProvider values run consecutively from here.
     */
    public static final int fontProviderAuthority = 0x7f040230;

    public static final int fontProviderCerts = 0x7f040231;

    public static final int fontProviderFetchStrategy = 0x7f040232;

    public static final int fontProviderFetchTimeout = 0x7f040233;

    public static final int fontProviderPackage = 0x7f040234;

    public static final int fontProviderQuery = 0x7f040235;


    public static final int alpha = 0x7f04003b;

    public static final int drawerLayoutStyle = 0x7f0401b8;

    public static final int elevation = 0x7f0401c4;

    public static final int font = 0x7f04022e;

    public static final int fontStyle = 0x7f040237;

    public static final int fontVariationSettings = 0x7f040238;

    public static final int fontWeight = 0x7f040239;

    public static final int ttcIndex = 0x7f0405c8;
}
