// Stand-in for the crypto provider "JCSP" (ru.ZalteVio.JCSP.JCSP): serves GOST signatures and digests through BouncyCastle.
package ru.ZalteVio.JCSP;

import java.security.Provider;

public final class JCSP extends Provider {

    public static String getProductVersion() {
        return "1.0";
    }

    public static String getProductBuild() {
        return "0";
    }

    public JCSP() {
        super("JCSP", "1.0", "GOST algorithms through BouncyCastle");
        final String bc = "org.bouncycastle.jcajce.provider.";
        put("MessageDigest.GOST3411_2012_256", bc + "digest.GOST3411$Digest2012_256");
        put("MessageDigest.GOST3411_2012_512", bc + "digest.GOST3411$Digest2012_512");
        put("Signature.GOST3411_2012_256withGOST3410_2012_256", bc + "asymmetric.ecgost12.ECGOST2012SignatureSpi256");
        put("Signature.GOST3411_2012_512withGOST3410_2012_512", bc + "asymmetric.ecgost12.ECGOST2012SignatureSpi512");
        put("KeyPairGenerator.GOST3410_2012_256", bc + "asymmetric.ecgost12.KeyPairGeneratorSpi");
        put("KeyFactory.GOST3410_2012_256", bc + "asymmetric.ecgost12.KeyFactorySpi");
        // the in-memory store of trusted roots that the DSS SDK fills for its TLS (DSSClient.ensureSslContext)
        put("KeyStore.CertStore", bc + "keystore.bc.BcKeyStoreSpi$Std");
    }
}
