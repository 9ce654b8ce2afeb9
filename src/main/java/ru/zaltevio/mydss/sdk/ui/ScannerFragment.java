/*
 * Runs a continuous QR scanner screen with close, flash, camera-switch and pick-image buttons.
 * checkPrerequisites binds the five views that setupContent, applyAppearance, initialiseViews and
 * the pause/resume hooks use, so it has to run before them. Decoded non-numeric text is handed to
 * the view model's handleQrCode, and its outcomes return through observers on the QR-result and
 * state LiveData. The flash button alternates between two listeners: the lambda in setFlashEnabled
 * turns the torch on, and TorchOrCameraClickListener turns it off, each calling setFlashEnabled to
 * install the other.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.Collections;
import java.util.List;

/**
 * A fragment which scans QR codes.
 */
public final class ScannerFragment extends BaseDssFragment<DSSScannerViewModel> {

    public static final int DEFAULT_CODE = 0;

    public AppCompatImageView closeButton;
    public DecoratedBarcodeView barcodeView;
    public AppCompatImageView switchCameraButton;
    public AppCompatImageView flashButton;
    public AppCompatImageView pickQrButton;

    @Override
    public final int getEnterAnimation() {
        // Without an appearance, DssDefaults.DEFAULT_VALUE is returned. getExitAnimation behaves the same
        // way.
        return _MyDssCore.getAppearance() != null
                ? _MyDssCore.getAppearance().animations.screenEnterAnimation.enterAnim
                : DssDefaults.DEFAULT_VALUE;
    }

    @Override
    public final int getExitAnimation() {
        return _MyDssCore.getAppearance() != null
                ? _MyDssCore.getAppearance().animations.screenExitAnimation.exitAnim
                : DssDefaults.DEFAULT_VALUE;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view is returned without being added to container.
        return inflater.inflate(core.fragmentIds.scannerFragment, container, false);
    }

    @Override
    public final void initialiseViews() {
        // Any exception during setup is logged and swallowed. The steps after the failure do not
        // run, and if it happens before the scanner is made visible, the scanner stays hidden as
        // setupContent left it.
        try {
            closeButton.setOnClickListener(new BackClickListener(this));
            new com.google.zxing.client.android.BeepManager(getHostActivity()).setBeepEnabled(false);
            barcodeView.getStatusView().setVisibility(View.VISIBLE);
            barcodeView.getViewFinder().setVisibility(View.VISIBLE);
            barcodeView.getStatusView().setText(StringRes.dsssdk_message_focus_camera);
            barcodeView.getStatusView().setTextAppearance(DssStyleIds.dsssdk_FontRegular_Scanner);
            // The cast assumes the status view's parent uses MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) barcodeView.getStatusView().getLayoutParams();
            int margin = (int) getResources().getDimension(DimenRes.dsssdk_margin_medium);
            params.setMargins(margin, margin, margin, margin);
            barcodeView.getStatusView().setLayoutParams(params);
            // Restricting decoding to QR_CODE means other barcode types are never reported.
            List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
            barcodeView.getBarcodeView().setDecoderFactory(new com.journeyapps.barcodescanner.DefaultDecoderFactory(formats));
            // Scan options carried by the host activity's intent are applied to the view.
            barcodeView.initializeFromIntent(getHostActivity().getIntent());
            barcodeView.setVisibility(View.VISIBLE);
            // In continuous mode the callback fires for each decode until the view is paused.
            barcodeView.decodeContinuous(new com.journeyapps.barcodescanner.BarcodeCallback() {
                @Override
                public final void possibleResultPoints(List<com.google.zxing.ResultPoint> resultPoints) {
                }

                @Override
                public final void barcodeResult(com.journeyapps.barcodescanner.BarcodeResult result) {
                    final String qrCode = result.getText();
                    DssLog.debug("DSSScannerFragment", "Scanned: " + qrCode);
                    // Purely numeric text is skipped and scanning continues. Example: 12345 parses
                    // and is ignored. abc12 fails to parse and is handled. A digit string beyond
                    // the int range, such as 99999999999, also fails to parse and is handled.
                    boolean isInt = true;
                    try {
                        Integer.parseInt(qrCode);
                    } catch (NumberFormatException e) {
                        isInt = false;
                    }
                    if (!isInt) {
                        // Pausing first stops the same code from being decoded again while the
                        // view model works on it. onResume resumes decoding.
                        barcodeView.pause();
                        viewModel.handleQrCode(qrCode);
                    }
                }
            });

            // The flash button appears only on devices reporting a camera flash.
            // setFlashEnabled(true) installs the action whose next click turns the torch on.
            boolean isFlashAvailable = getHostActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (isFlashAvailable) {
                flashButton.setVisibility(View.VISIBLE);
                setFlashEnabled(true);
            } else {
                flashButton.setVisibility(View.GONE);
            }

            String backCameraId = viewModel.backCameraId;
            String frontCameraId = viewModel.frontCameraId;
            // Both ids must be present and parse as integers before switching is offered. Example:
            // 0 and 1 show the button, while a null or non-numeric id leaves it invisible.
            if (backCameraId != null && frontCameraId != null) {
                try {
                    int backCameraIdInt = Integer.parseInt(backCameraId);
                    int frontCameraIdInt = Integer.parseInt(frontCameraId);
                    switchCameraButton.setVisibility(View.VISIBLE);
                    switchCameraButton.setOnClickListener(new CameraSettingToggleListener(this, backCameraIdInt, frontCameraIdInt));
                } catch (NumberFormatException e) {
                    DssLog.warning("DSSScannerFragment", "Failed to parse camera id", e);
                    switchCameraButton.setVisibility(View.INVISIBLE);
                }
            } else {
                DssLog.info("DSSScannerFragment", "Either front or back camera is not available");
                switchCameraButton.setVisibility(View.INVISIBLE);
            }

            pickQrButton.setOnClickListener(new ActionClickListener(this, 0));
            // Both observers use this fragment as lifecycle owner, so they stop with its
            // lifecycle.
            viewModel.getQrResult().observe(this, new StatusObserver(this));
            viewModel.getStateLiveData().observe(this, new ErrorCodeObserver(this));

        } catch (Exception e) {
            DssLog.exception("DSSScannerFragment", "Caught exception when started scanning", e);
        }
    }

    @Override
    public final callbacks.OperationResult checkPrerequisites() {
        // Each assignment casts to the field's type, so a custom layout that puts a different view
        // type under one of these ids throws ClassCastException here. That case gives code 41.
        try {
            closeButton = rootView.findViewById(IdRes.dsssdk_button_close);
            barcodeView = rootView.findViewById(IdRes.view_barcode_scanner);
            switchCameraButton = rootView.findViewById(IdRes.dsssdk_button_switch_camera);
            flashButton = rootView.findViewById(IdRes.dsssdk_button_flash);
            pickQrButton = rootView.findViewById(IdRes.dsssdk_button_pick_qr);

        } catch (ClassCastException e) {
            DssLog.exception("DSSScannerFragment", "Error custom mapping view", e);
            return new callbacks.OperationResult(null, 41);
        }
        // The outcome of binding all five views is then decided by mapViews.
        return mapViews(closeButton, barcodeView, switchCameraButton, flashButton, pickQrButton);
    }

    /**
     * Initial state: the scanner stays hidden until initialiseViews completes. Camera switching
     * stays invisible until the camera ids are verified.
     */
    @Override
    public final void setupContent() {
        barcodeView.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        flashButton.setVisibility(View.VISIBLE);
        pickQrButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyAppearance(Appearance appearance) {
        // The status text uses the inverse label style to stand out against the black background.
        appearance.applyBackground(rootView, appearance.colors.blackColor);
        Appearance.applyIcon(closeButton, appearance.icons.backIcon);
        Appearance.applyIcon(pickQrButton, appearance.icons.insertPhotoIcon);
        appearance.applyLabel(barcodeView.getStatusView(), appearance.labels.inverseLabel);
    }

    /**
     * true installs the turn-torch-on action and the enable-flash icon. false installs
     * TorchOrCameraClickListener, kind 0, which turns the torch off, together with the
     * disable-flash icon. Without an appearance, the built-in drawables are used.
     */
    public final void setFlashEnabled(boolean isDisabled) {

        Appearance appearance = _MyDssCore.getAppearance();

        if (!isDisabled) {
            flashButton.setOnClickListener(new TorchOrCameraClickListener(this, 0));
            if (appearance != null) {
                Appearance.applyIcon(flashButton, appearance.icons.disableFlashIcon);
            } else {
                flashButton.setImageResource(DrawableRes.dsssdk_icon_disable_flash);
            }
        } else {
            // After switching the torch on, the method re-enters with false so the next click goes
            // to the torch-off listener.
            flashButton.setOnClickListener(v -> {
                barcodeView.setTorchOn();
                setFlashEnabled(false);
            });
            if (appearance != null) {
                Appearance.applyIcon(flashButton, appearance.icons.enableFlashIcon);
            } else {
                flashButton.setImageResource(DrawableRes.dsssdk_icon_enable_flash);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The camera is tied to the fragment lifecycle; resume also restarts decoding after
        // barcodeResult has paused it.
        barcodeView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        barcodeView.resume();
    }
}
