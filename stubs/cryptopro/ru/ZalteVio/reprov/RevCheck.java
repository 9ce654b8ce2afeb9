// Stand-in for the crypto provider's revocation-check provider (ru.ZalteVio.reprov.RevCheck): registers the JDK's PKIX certificate path checks under its name.
package ru.ZalteVio.reprov;

import java.security.Provider;

public final class RevCheck extends Provider {

    public RevCheck() {
        super("RevCheck", "1.0", "PKIX revocation checks of the JDK");
        put("CertPathValidator.CPPKIX", "sun.security.provider.certpath.PKIXCertPathValidator");
    }
}
