/*
 * Security warnings screen: setupViews inflates the layout, keeps the reason label, applies the
 * appearance background color when an appearance is set, and installs the view.
 * onNavigationRequest then either opens a warning dialog or shows the view model's pending message
 * in that label. It reads reasonLabel, which only setupViews assigns, so setupViews has to run
 * first.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Screen backed by SecurityCheckViewModel; what it shows is set by onNavigationRequest.
 */
public final class __ui_activities_DSSSecurityWarningsActivity extends BaseDssActivity<SecurityCheckViewModel> {
    /**
     * Hidden for navigation kinds 1 to 4 and shown with the pending message for kind 5.
     */
    public TextView reasonLabel;

    @NonNull
    @Override
    public final Class<SecurityCheckViewModel> getViewModelClass() {
        return SecurityCheckViewModel.class;
    }

    @Override
    public final void setupViews() {
        // Inflated with no parent, so the view is attached only by setContentView below.
        View view = getLayoutInflater().inflate(LayoutRes.dsssdk_activity_security_warnings, null, false);
        reasonLabel = view.findViewById(IdRes.dsssdk_label_blocking_reason);
        Appearance appearance = _MyDssCore.getAppearance();
        if (appearance != null) {
            appearance.applyBackground(view, appearance.colors.backgroundColor);
        }
        setContentView(view);
    }

        @Override
        public final void onNavigationRequest(int navigationKind) {
        // Kinds 1 to 4 all open the same dialog, kind 5 shows text inline, and any other kind
        // changes nothing.
        switch (navigationKind) {
            case 1:
            case 2:
            case 3:
            case 4:
                reasonLabel.setVisibility(View.GONE);
                final DialogFragment fragment = new SecurityWarningDialogFragment();
                // Not cancelable, so a back press or an outside tap cannot dismiss the warning.
                fragment.setCancelable(false);
                FragmentManager fragmentManager = this.fragmentManager;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Added with a tag and no container, so the fragment shows as a dialog rather than
                // inside the layout.
                transaction.add(fragment, "dialog_security_warning_fragment_tag");
                transaction.commit();
                break;
            case 5: {
                reasonLabel.setVisibility(View.VISIBLE);
                // Read when the request arrives, so the message must already be set for kind 5.
                reasonLabel.setText(viewModel.pendingMessage);
                if (_MyDssCore.getAppearance() != null) {
                    _MyDssCore.getAppearance().applyLabel(reasonLabel, _MyDssCore.getAppearance().labels.buttonLabel);
                }
                break;
            }
        }
    }
}
