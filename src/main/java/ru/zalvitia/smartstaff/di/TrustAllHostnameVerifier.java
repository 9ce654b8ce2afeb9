/*
 * Checks each host name by delegating to the default HTTPS hostname verifier and returning its
 * verdict unchanged.
 */
package ru.zalvitia.smartstaff.di;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
  /**
   * Read once at class load, so later changes to the default verifier are not seen here.
   */
  private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

  @Override
  public boolean verify(String hostname, SSLSession session) {
    return PLATFORM_VERIFIER.verify(hostname, session);
  }
}
