/*
 * Parses an operation confirmation QR payload whose data object must hold kid, uid, service_url,
 * seed and nonce. If any of them is missing, the JSON call throws, valid becomes false and
 * isAvailable reports it; fields read before the failure keep their values.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * QR-код для подтверждения операций.
 */
public final class VerificationQrCode implements AvailabilityCheck {
  public String kid;

  public String uid;

  public String serviceUrl;

  public String seed;

  public String nonce;

  public boolean valid;

  public VerificationQrCode() {
  }

  @Override
  public final boolean isAvailable() {
    return this.valid;
  }

  public VerificationQrCode(@Nullable String data) {
    try {
      JSONObject o = new JSONObject(data);
      JSONObject payload = o.getJSONObject("data");

      this.kid = payload.getString("kid");
      this.uid = payload.getString("uid");
      this.serviceUrl = payload.getString("service_url");
      this.seed = payload.getString("seed");
      this.nonce = payload.getString("nonce");

      this.valid = true;
    } catch (Exception ex) {
      DssLog.exception("DSSQRCodeVerification", "Cannot parse DSSQRCodeVerification from JSON", ex);
      this.valid = false;
    }
  }
}
