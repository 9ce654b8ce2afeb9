// Stand-in for the crypto provider's licence interface (license.License): what the SDK reads of an installed licence.
package license;

public interface License {

    /** Product id of the installed licence, null when none is installed. */
    String getProductId();

    /** 0 for a valid licence, non-zero otherwise. */
    int getStatus();
}
