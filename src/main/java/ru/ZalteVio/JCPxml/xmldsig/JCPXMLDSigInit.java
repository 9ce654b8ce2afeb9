package ru.ZalteVio.JCPxml.xmldsig;

import ru.ZalteVio.JCPxml.XmlInit;

/**
 * Glue Logic class for XMLDSig for J(C)SP version of initialization sequence.
 * @see ru.ZalteVio.JCPxml.XmlInit
 *
 */
public class JCPXMLDSigInit {
    /**
     * JCP/JCSP initialization.
     */
    public static synchronized void init() {
        // Delegates to XmlInit; synchronized here locks JCPXMLDSigInit.class, not XmlInit.
        XmlInit.init();
    }

    /**
     * @return {@code true} if initialized or {@code false} not.
     */
    public static boolean isInitialized(){
        return XmlInit.isInitialized();
    }

    /**
     * No instances; only the static methods are used.
     */
    private JCPXMLDSigInit() {
    }
}
