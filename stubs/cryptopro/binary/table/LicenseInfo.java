// Stand-in for the crypto provider's licence record (binary.table.LicenseInfo): no licence is installed, so its status is never valid.
package binary.table;

import license.License;

public final class LicenseInfo implements License {

    public static final int STATUS_NOT_INSTALLED = 1;

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public int getStatus() {
        return STATUS_NOT_INSTALLED;
    }
}
