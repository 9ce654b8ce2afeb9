/*
 * Parses a new-device QR payload of the form {"data":{"keys":{...},"values":{...}}}. The kid comes
 * from values, and dataMap maps each label in keys to the matching entry in values. The code is
 * valid, as isAvailable reports, only when a kid is found and the map is not empty; any exception
 * clears valid.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.HashMap;
import java.util.Iterator;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * QR-код для подключения нового устройства.
 */
public final class NewDeviceQrCode implements AvailabilityCheck {
  public String kid;

  public boolean valid;

  public HashMap<String, String> dataMap;

  public NewDeviceQrCode() {
  }

  @Override
  public final boolean isAvailable() {
    return this.valid;
  }

  public NewDeviceQrCode(@Nullable String data) {
    try {
      this.dataMap = new HashMap<>();
      JSONObject o = new JSONObject(data);

      if (o.has("data")) {
        JSONObject dataJson = o.getJSONObject("data");

        if (dataJson.has("keys") && dataJson.has("values")) {
          JSONObject keysJson = dataJson.getJSONObject("keys");
          JSONObject valuesJson = dataJson.getJSONObject("values");

          if (valuesJson.has("kid")) {
            this.kid = valuesJson.getString("kid");

            Iterator<String> i = keysJson.keys();
            while (i.hasNext()) {
              String key = i.next();
              String value = keysJson.getString(key);

              // Put into the data map only those keys which have a value.
              if (valuesJson.has(key)) {
                // Labels become map keys, e.g. keys {"n":"Name"} with values
                // {"kid":"k1","n":"Ann"} give {"Name":"Ann"}; a key in keys with no matching value
                // is skipped.
                this.dataMap.put(value, valuesJson.getString(key));
              }
            }

            // kid is already set at this point, so an invalid code can still carry a kid.
            if (this.dataMap.isEmpty()) {
              throw new Exception("QR-code contains no data to be shown for user");
            }
          }
        }
      }

      // Reached with a null kid when data, keys, values or kid is absent, which also makes the
      // code invalid.
      if (this.kid == null) {
        throw new Exception("QR-code contains no kid");
      }

      DssLog.info("DSSQRCodeNewDevice", "QR-code is valid, kid = " + this.kid);
      this.valid = true;
    } catch (Exception ex) {
      DssLog.exception("DSSQRCodeNewDevice", "Cannot parse DSSQRCodeNewDevice from JSON", ex);
      this.valid = false;
    }
  }
}
