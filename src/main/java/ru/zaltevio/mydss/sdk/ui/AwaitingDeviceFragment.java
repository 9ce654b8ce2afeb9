/*
 * Registration screen that shows the user's encrypted blobs as a QR image, plus a button to
 * re-check approval and a button to postpone it. checkPrerequisites looks up every view field from
 * rootView. initialiseViews, setupContent and applyAppearance then dereference those fields, so
 * they depend on it having run first. initialiseViews decodes the base64 QR data, sizes the image
 * to the screen and wires the buttons to the RegistrationViewModel. It also registers
 * AwaitingDeviceObserver on the view model's state LiveData. Any failure while showing the QR is
 * logged and never stops the buttons from being wired.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import callbacks.OperationResult;

public final class AwaitingDeviceFragment extends BaseDssFragment<RegistrationViewModel> {

    public static final int DEFAULT = 0;

    public Toolbar toolbar;
    public AppCompatImageView questionIcon;
    public ImageView qrCodeImage;
    public AppCompatTextView checkStatusButton;
    public AppCompatTextView postponeButton;
    public TextView titleView;

    @Override
    public final int getEnterAnimation() {
        // Without a configured appearance, both colors fall back to DssDefaults.DEFAULT_VALUE.
        return (_MyDssCore.getAppearance() != null)
                ? _MyDssCore.getAppearance().animations.screenEnterAnimation.enterAnim
                : DssDefaults.DEFAULT_VALUE;
    }

    @Override
    public final int getExitAnimation() {
        return (_MyDssCore.getAppearance() != null)
                ? _MyDssCore.getAppearance().animations.screenExitAnimation.exitAnim
                : DssDefaults.DEFAULT_VALUE;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is returned detached and the fragment
        // machinery adds it to container.
        return inflater.inflate(core.fragmentIds.awaitingDeviceFragment, container, false);
    }

    @Override
    public final void initialiseViews() {
        // The toolbar carries no title; the caption is shown in titleView instead.
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(DrawableIds.dsssdk_icon_back);
        toolbar.setNavigationOnClickListener(v -> getHostActivity().onBackPressed());
        try {
            // Every failure on the QR path lands in the outer catch and is only logged. A missing
            // or invalid QR therefore leaves the image empty, while the buttons below are still
            // wired.
            String qr = viewModel.user.encryptedBlobs;
            DssLog.debug("DSSAwaitingDeviceFragment", "Raw (base64) QR code data to be shown: " + qr);
            if (qr != null) {
                // Base64.decode throws IllegalArgumentException on malformed input, and the outer
                // catch logs it.
                byte[] data = Base64.decode(qr, Base64.DEFAULT);
                if (data != null) {
                    try {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // QR code takes 88% of the screen width
                        int value = (int) (displayMetrics.widthPixels * 0.88);
                        qrCodeImage.getLayoutParams().height = value;
                        qrCodeImage.getLayoutParams().width = value;
                    } catch (Exception e) {
                        DssLog.exception("DSSAwaitingDeviceFragment", "Cannot show QR-code as required", e);
                    }
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // decodable image, which leaves the view blank without an exception.
                    qrCodeImage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                } else {
                    throw new Exception("Cannot decode QR-code");
                }
            } else {
                throw new Exception("QR-code value extracted from user is null");
            }
        } catch (Exception e) {
            DssLog.exception("DSSAwaitingDeviceFragment", "Caught exception trying to display QR", e);
        }
        // A manual check passes true; RegistrationCallback passes false when it starts the check
        // automatically after registering.
        checkStatusButton.setOnClickListener(v -> viewModel.checkApprovalStatus(true));
        // Postponing skips the approval check and calls completeRegistration directly.
        postponeButton.setOnClickListener(v -> viewModel.completeRegistration());
        // The observer is bound to the view lifecycle owner, so it stops receiving states once
        // this fragment's view is destroyed.
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), new AwaitingDeviceObserver(this));
    }

    @Override
    public final OperationResult checkPrerequisites() {
        try {
            // findViewById casts to the field's type, so a layout that puts an incompatible view
            // under one of these ids throws ClassCastException. That case ends in result code 41.
            toolbar = rootView.findViewById(IdRes.dsssdk_toolbar);
            questionIcon = rootView.findViewById(IdRes.dsssdk_icon_question);
            qrCodeImage = rootView.findViewById(IdRes.dsssdk_qr_code_image_view);
            checkStatusButton = rootView.findViewById(IdRes.dsssdk_button_check_registration_status);
            postponeButton = rootView.findViewById(IdRes.dsssdk_button_postpone_checking_status);
            titleView = rootView.findViewById(IdRes.dsssdk_title);
        } catch (ClassCastException cast) {
            DssLog.exception("DSSAwaitingDeviceFragment", "Error custom mapping view", cast);
            return new OperationResult(null, 41);
        }
        // questionIcon is not passed to mapViews, so it is optional; applyAppearance null-checks
        // it for that reason.
        return mapViews(toolbar, qrCodeImage, checkStatusButton, postponeButton, titleView);
    }

    @Override
    public final void setupContent() {
        titleView.setText(StringIds.dsssdk_title_scan_qr_at_original_device);
        titleView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.VISIBLE);
        checkStatusButton.setText(StringIds.dsssdk_action_check_registration_status);
        checkStatusButton.setVisibility(View.VISIBLE);
        postponeButton.setText(StringIds.dsssdk_action_postpone_checking_registration_status);
        postponeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyAppearance(Appearance a) {
        a.applyToolbar(toolbar);
        if (questionIcon != null) Appearance.applyIcon(questionIcon, a.icons.questionIcon);
        // The check button gets the primary button style and the postpone button the outline
        // style.
        a.applyTextButton(checkStatusButton, a.buttons.primaryButton);
        a.applyTextButton(postponeButton, a.buttons.outlineButton);
        a.applyLabel(titleView, a.labels.captionLabel);
    }
}
