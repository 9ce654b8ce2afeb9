/*
 * Dialog fragment that shows a message taken from its view model's result LiveData: an optional
 * title, a description and up to two action buttons. mapCustomViews binds the five views from the
 * inflated layout. initViews fills them from the current AlertDialogData and hides each part whose
 * data is missing, and the optional SDK appearance styles what is shown. The secondary button
 * clears the LiveData after running its action.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public final class MessageDialogFragment extends DssDialogFragment<DssViewModel> {
    public static final int FLAG_NONE = 0;

    public ScrollView scrollView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView primaryButton;
    public TextView secondaryButton;

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        // The layout is inflated without a parent, so this call does not apply the layout
        // parameters of the XML root view.
        return layoutInflater.inflate(resourceIds.dialogIds.messageDialog, null);
    }

    @Override
    public final void initViews() {
        final AlertDialogData message = viewModel.getResultLiveData().getValue();
        // With no message in the LiveData there is nothing to show, so the dialog closes itself
        // right away.
        if (message == null) {
            DssLog.error("DSSMessageDialogFragment", "No message available to show");
            dismissSafely();
        } else {
            final Appearance appearance = _MyDssCore.getAppearance();

            // Appearance may be null; styling is then skipped and the layout keeps its own look.
            if (appearance != null) {
                appearance.applyBackground(scrollView,
                        appearance.colors.backgroundColor);
            }

            if (message.title != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(message.title);

                if (appearance != null) {
                    appearance.applyLabel(titleView, appearance.labels.titleLabel);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (message.description != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(message.description);

                if (appearance != null) {
                    appearance.applyLabel(descriptionView, appearance.labels.bodyLabel);
                }
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            // Visibility depends only on whether a primary action exists; primaryActionText is not
            // checked separately.
            if (message.primaryActionCallback != null) {
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(message.primaryActionText);
                primaryButton.setOnClickListener(new MessageActionClickListener(this, message));

                if (appearance != null) {
                    appearance.applyTextButton(primaryButton,
                            appearance.buttons.primaryButton);
                }
            } else {
                primaryButton.setVisibility(View.GONE);
            }

            if (message.secondaryActionCallback != null) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(message.secondaryActionText);
                // The order matters: the dialog is dismissed, the action runs, and only then is
                // the LiveData cleared. The LiveData therefore still holds the message while the
                // action runs, and a later initViews finds null and closes.
                secondaryButton.setOnClickListener(v -> {
                    dismissSafely();
                    message.secondaryActionCallback.run();
                    viewModel.getResultLiveData().setValue(null);
                });

                if (appearance != null) {
                    appearance.applyTextButton(secondaryButton,
                            appearance.buttons.secondaryButton);
                }
            } else {
                secondaryButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean mapCustomViews() {
        try {
            scrollView = view.findViewById(IdRes.dsssdk_layout_message);
            titleView = view.findViewById(IdRes.dsssdk_label_message_title);
            descriptionView = view.findViewById(IdRes.dsssdk_label_message_description);
            primaryButton = view.findViewById(IdRes.dsssdk_button_primary_action);
            secondaryButton = view.findViewById(IdRes.dsssdk_button_secondary_action);

        } catch (ClassCastException e) {
            DssLog.exception("DSSMessageDialogFragment", "Error custom mapping view", e);
            return false;
        }

        // findViewById returns null for an id that is absent from the layout, so any missing views
        // reach this check as null.
        return checkCustomViews(scrollView, titleView, descriptionView, primaryButton, secondaryButton);
    }

    @Override
    public final void initListeners() {
        // All four views are made visible regardless of the message; visibility for each message
        // is decided in initViews.
        titleView.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        primaryButton.setVisibility(View.VISIBLE);
    }
}
