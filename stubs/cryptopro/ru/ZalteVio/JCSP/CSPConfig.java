// Stand-in for the native crypto provider's configuration (ru.ZalteVio.JCSP.CSPConfig): no native CSP here; init checks its context and records provider info with no licence.
package ru.ZalteVio.JCSP;

import android.content.Context;

import binary.table.LicenseInfo;

public final class CSPConfig {

    /** Result of init when the context is missing. */
    public static final int ERROR_NO_CONTEXT = 1;

    public static CSPConfig INSTANCE;

    private final CSPProviderInfo providerInfo;

    private CSPConfig(CSPProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }

    /** 0 on success. */
    public static int init(Context context) {
        if (context == null) {
            return ERROR_NO_CONTEXT;
        }
        INSTANCE = new CSPConfig(new CSPProviderInfo(new LicenseInfo(), null, null));
        return 0;
    }

    public CSPProviderInfo getCSPProviderInfo() {
        return providerInfo;
    }
}
