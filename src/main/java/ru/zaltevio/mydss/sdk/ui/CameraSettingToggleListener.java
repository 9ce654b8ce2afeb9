/*
 * Toggles the scanner's requested camera between two ids. The preview is paused, the id is
 * switched to alternateValue if it currently equals value and to value otherwise, then the preview
 * is resumed so the new setting takes effect. E.g. with value 0 and alternate 1, 0 becomes 1,
 * while 1 or any other id becomes 0.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

public final class CameraSettingToggleListener implements View.OnClickListener {
  public final ScannerFragment host;

  public final int value;

  public final int alternateValue;

  public CameraSettingToggleListener(ScannerFragment host,
      int value, int alternateValue) {
    this.host = host;
    this.value = value;
    this.alternateValue = alternateValue;
  }

  @Override public final void onClick(View view) {
    ScannerFragment host = this.host;
    host.barcodeView.pause();

    if (host.barcodeView.getCameraSettings().getRequestedCameraId() == this.value) {
      host.barcodeView.getCameraSettings().setRequestedCameraId(this.alternateValue);
    } else {
      host.barcodeView.getCameraSettings().setRequestedCameraId(this.value);
    }

    host.barcodeView.resume();
  }
}
