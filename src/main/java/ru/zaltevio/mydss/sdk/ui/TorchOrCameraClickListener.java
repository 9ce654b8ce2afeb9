/*
 * Click listener whose action depends on kind. For kind 0 it switches a scanner fragment's torch
 * off and restores the flash button's turn-torch-on action; any other kind does nothing here.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.fragment.app.Fragment;


public final class TorchOrCameraClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public TorchOrCameraClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // For kind 0, fragment must be a ScannerFragment, or this cast throws.
                ScannerFragment scannerFragment = (ScannerFragment) fragment;
                scannerFragment.barcodeView.setTorchOff();
                scannerFragment.setFlashEnabled(true);
                return;
            }
            // The app's half of this merged listener stands in AudioRecordPermissionDialog's own click handling.
        }
    }
}
