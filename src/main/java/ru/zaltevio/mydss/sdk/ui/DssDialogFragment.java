/*
 * Base for SDK dialogs that share the host activity's view model and build their content from
 * subclass hooks. When the framework asks for the dialog, onCreateDialog gets the view model from
 * the activity-scoped ViewModelProvider. It then has the subclass inflate its view, map its custom
 * views, wire listeners and fill views. Last, it sets up a title-less, full-screen window with
 * colors and animation taken from the global appearance. Cancelling the dialog is forwarded to an
 * optional external DialogInterface, and dismissSafely lets callers close it without an exception
 * escaping.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;


public abstract class DssDialogFragment<VIEW_MODEL extends DssViewModel>
        extends DialogFragment {
    private static final String LOG_TAG = "DSSDialogFragment";

    /**
     * Optional target that receives cancel() when this dialog is cancelled; while it is null,
     * cancellation is not forwarded.
     */
    public DialogInterface dialogInterface;

    /**
     * Assigned in onCreateDialog from the host activity's ViewModelStore, so it is null before
     * then and is the same instance other fragments of that activity get for the same class.
     */
    public VIEW_MODEL viewModel;
    /**
     * Root view returned by createView; it is set in onCreateDialog before mapCustomViews runs, so
     * subclasses can look up children in it there.
     */
    public View view;

    public final DssResourceIds resourceIds;

    public DssDialogFragment() {
        this.resourceIds = MyDss.getCache();
    }

    /**
     * Returns false when a required child view is missing; onCreateDialog then skips listeners,
     * view setup and window styling and returns a dialog with no content.
     */
    public abstract boolean mapCustomViews();

    public abstract void initListeners();

    public abstract void initViews();

    public abstract View createView(LayoutInflater inflater);

    /**
     * Only logs when appearance is null. Otherwise the status bar is recolored and given dark
     * icons only when the toolbar background resource is non-zero. Any exception, such as a
     * missing color resource, is logged instead of thrown.
     */
    public final void applyWindowAppearance(Window window, Appearance appearance) {
        if (appearance == null) {
            DssLog.warn(LOG_TAG, "Appearance is null, cannot customize colors for bars");
            return;
        }
        boolean isLoader = this instanceof LoaderDialogFragment;

        int statusColorRes = appearance.toolbar.backgroundColor;
        int statusBarColor;

        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (statusColorRes != 0) {
                Resources resources = getResources();
                statusBarColor = androidx.core.content.res.ResourcesCompat.getColor(resources, statusColorRes, (Resources.Theme) null);
                window.setStatusBarColor(statusBarColor);
                // API 30 and newer set the light-status-bar appearance through the insets
                // controller; older versions OR the flag into the current system UI flags so flags
                // already set are kept.
                if (Build.VERSION.SDK_INT >= 30) {
                    window.getInsetsController().setSystemBarsAppearance(
                            android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                } else {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        int decorDrawFlags = decorView.getWindowSystemUiVisibility();
                        int targetDrawFlags = 0 | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        decorView.setSystemUiVisibility(decorDrawFlags | targetDrawFlags);
                    }
                }
            }
        } catch (Exception e) {
            DssLog.exception(LOG_TAG, "Caught exception trying to customize dialog window", e);
        }
    }

    /**
     * Stops at the first null view and returns false; an empty argument list returns true. Each
     * non-null view needs an id with a resource name, because getResourceName throws for an id it
     * cannot resolve.
     */
    public final boolean checkCustomViews(View... views) {
        for (View view : views) {
            if (view == null) {
                DssLog.error(LOG_TAG, "Error custom mapping view: view not found");
                return false;
            }
            DssLog.debug(LOG_TAG, "Custom mapping view ok: "
                    + getResources().getResourceName(view.getId()));
        }
        return true;
    }

    /**
     * Any exception thrown by dismiss is logged and swallowed, so callers never see it.
     */
    public final void dismissSafely() {
        DssLog.debug(LOG_TAG, "tryDismiss()");
        try {
            dismiss();
        } catch (Exception e) {
            DssLog.exception(LOG_TAG, "Exception caught dismissing the dialog", e);
        }
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogInterface != null) {
            dialogInterface.cancel();
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Appearance appearance = _MyDssCore.getAppearance();
        Dialog dialog = new Dialog(getActivity(), DssStyles.dsssdk_DialogFragment);
        // Both the view model scope and the inflater come from the activity, which must be a
        // BaseDssActivity or the casts fail.
        ViewModelStoreOwner vmsOwner = requireActivity();
        ViewModelProvider vmProvider = new ViewModelProvider(vmsOwner);
        viewModel = (VIEW_MODEL) vmProvider.get(((BaseDssActivity) getActivity()).getViewModelClass());

        view = createView(((BaseDssActivity) getActivity()).getLayoutInflater());
        // On failure the dialog is returned without content view, background, layout or animation.
        if (!mapCustomViews()) {
            DssLog.error(LOG_TAG, "Error custom mapping view");
            return dialog;
        }

        initListeners();
        initViews();

        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            DssLog.debug(LOG_TAG, "Setting up dialog layout");
            try {
                applyWindowAppearance(window, appearance);
                // The background falls back to dsssdk_colorDialogTransparent both when there is no
                // appearance and when its dialog color resource is 0.
                if (appearance == null) {
                    window.setBackgroundDrawableResource(DssColors.dsssdk_colorDialogTransparent);
                } else {
                    boolean isLoader = this instanceof LoaderDialogFragment;
                    int backgroundColorRes = appearance.colors.dialogTransparentColor.color;
                    if (backgroundColorRes != 0) {
                        window.setBackgroundDrawableResource(backgroundColorRes);
                    } else {
                        window.setBackgroundDrawableResource(DssColors.dsssdk_colorDialogTransparent);
                    }
                }
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                if (getWindowAnimationRes() != -1) {
                    window.setWindowAnimations(getWindowAnimationRes());
                }
            } catch (Exception e) {
                DssLog.exception(LOG_TAG, "Caught exception trying to customize dialog window", e);
            }
        }
        return dialog;
    }

    /**
     * Returns the appearance's dialog animation style unless it is -1; with no appearance or a -1
     * style it returns 0.
     */
    public int getWindowAnimationRes() {
        Appearance appearance = _MyDssCore.getAppearance();
        if (appearance != null) {
            int animationRes = appearance.animations.dialogAnimation.style;
            if (animationRes != -1) {
                return animationRes;
            }
        }
        return 0;
    }
}
