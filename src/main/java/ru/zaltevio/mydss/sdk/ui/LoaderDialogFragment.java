/*
 * Dialog fragment that shows a loading indicator, styled by the configured appearance when one
 * exists. It inflates the loader layout, looks up four views by id and verifies them with
 * checkCustomViews. initViews and initListeners then set their visibility, text and colours. The
 * window animation comes from the appearance's loader style.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LoaderDialogFragment
        extends DssDialogFragment<DssViewModel>
{

    public ConstraintLayout loaderLayout;
    public ProgressBar plainProgressBar;
    public TextView descriptionView;
    public ProgressBar progressBar;

    @Override
    @AnimRes
    public int getWindowAnimationRes() {
        // Falls back to 0 when there is no appearance or when its loader style is -1.
        final Appearance appearance = _MyDssCore.getAppearance();
        if (appearance != null) {
            @AnimRes int anim = appearance.animations.loaderAnimation.style;
            if (anim != -1) {
                return anim;
            }
        }
        return 0;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(resourceIds.dialogIds.loaderDialog, null);
    }

    @Override
    public boolean mapCustomViews() {
        final ProgressBar loaderProgressBar;
        // Each findViewById result is cast to the field's type. A view of another class under one
        // of these ids throws ClassCastException, and mapping then fails with false.
        try {
            loaderLayout = view.findViewById(R.id.dsssdk_loader_layout);
            plainProgressBar = view.findViewById(R.id.dsssdk_plain_loader_progress_bar);
            descriptionView = view.findViewById(R.id.dsssdk_loader_description);
            progressBar = view.findViewById(R.id.dsssdk_loader_progress_bar);

            loaderProgressBar = progressBar;
        } catch (ClassCastException e) {
            DssLog.exception("DSSLoaderDialogFragment", "Error custom mapping view", e);
            return false;
        }

        return checkCustomViews(
                loaderLayout,
                plainProgressBar,
                descriptionView,
                loaderProgressBar);
    }

    @Override
    public void initViews() {
        // Shows the full loader layout and hides the plain bar. Colours and label style are
        // applied only when an appearance is set.
        final Appearance appearance = _MyDssCore.getAppearance();

        DssLog.debug("DSSLoaderDialogFragment", "Showing full loader, used appearance");
        loaderLayout.setVisibility(View.VISIBLE);
        plainProgressBar.setVisibility(View.GONE);

        if (appearance != null) {
            final Appearance.ColorSet colors = appearance.colors;
            appearance.applyBackground(loaderLayout, colors.accentColor);
            appearance.applyLabel(descriptionView, appearance.labels.bodyLabel);
            appearance.applyProgressTint(progressBar, colors.dividerColor);
        }
    }

    @Override
    public void initListeners() {
        // Hides the full layout, shows the loading text and the main progress bar, and hides the
        // plain bar. Whichever of initViews and initListeners runs last therefore decides whether
        // loaderLayout is visible.
        loaderLayout.setVisibility(View.GONE);
        descriptionView.setText(R.string.dsssdk_label_loading);
        descriptionView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        plainProgressBar.setVisibility(View.GONE);
    }

}
