/*
 * Binds, fills and styles the confirmation screen. checkPrerequisites looks up and casts the views
 * from rootView; initialiseViews and setupContent use those views; applyAppearance styles them.
 * For a CommonViewModel, the rows come from the user's profile JSON; for a DeviceApprovalHandler,
 * they come from the pending request's data map. A view model of neither type gets no title text,
 * rows or button handlers from this class.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import callbacks.OperationResult;

/**
 * Confirmation screen for either a user profile (CommonViewModel) or an awaiting-device request
 * (DeviceApprovalHandler). The view model type picks the title, the rows and the button actions.
 */
public final class ProfileConfirmFragment extends BaseDssFragment<DSSSharedViewModel> {

    /**
     * Passed as the flags argument to the cancel and approve click listeners.
     */
    public static final int NO_FLAGS = 0;

    public Toolbar toolbar;

    public AppCompatImageView questionIcon;

    public TextView titleView;

    public RecyclerView recyclerView;

    public AppCompatTextView confirmButton;

    public AppCompatTextView cancelButton;

    @Override
    public final int getEnterAnimation() {
        // With no appearance configured, both colours fall back to DssDefaults.DEFAULT_VALUE.
        if (_MyDssCore.getAppearance() != null) {
            return _MyDssCore.getAppearance().animations.screenEnterAnimation.enterAnim;
        }

        return DssDefaults.DEFAULT_VALUE;
    }

    /**
     * Mirrors getEnterAnimation, but uses the exit animation of the configured appearance.
     */
    @Override
    public final int getExitAnimation() {
        if (_MyDssCore.getAppearance() != null) {
            return _MyDssCore.getAppearance().animations.screenExitAnimation.exitAnim;
        }

        return DssDefaults.DEFAULT_VALUE;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // The layout comes from core.fragmentIds.profileFragment and must contain the views that
        // checkPrerequisites looks up, with the expected types.
        return inflater.inflate(core.fragmentIds.profileFragment, container, false);
    }

    @Override
    public final void initialiseViews() {
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(DrawableRes.dsssdk_icon_back);
        // The back arrow sends a back press to the host activity.
        toolbar.setNavigationOnClickListener(v -> getHostActivity().onBackPressed());

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (getHostActivity());
        recyclerView.setLayoutManager(layoutManager);

        ArrayList profileFields = new ArrayList<>();

        DssViewModel viewModel = this.viewModel;

        if (viewModel instanceof CommonViewModel) {
            titleView.setText(StringRes.dsssdk_title_confirm_profile);

            try {
                JSONObject jsonObject = new JSONObject(this.viewModel.user.profile);

                // Expects {"keys": {id: label}, "values": {id: value}}. Ids missing from values
                // are skipped, and without both objects no rows are added. For example, keys {a:
                // "Name"} and values {a: "Ann"} give one row (a, Name, Ann).
                if (jsonObject.has("keys") && jsonObject.has("values")) {
                    JSONObject keyObject = jsonObject.getJSONObject("keys");
                    JSONObject valueObject = jsonObject.getJSONObject("values");

                    Iterator<String> iterator = keyObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (valueObject.has(key)) {
                            profileFields.add(new ProfileInfoAdapter.ProfileInfoItem(key, keyObject.getString(key), valueObject.getString(key)));
                        }
                    }
                }
            } catch (Exception e) {
                // On any parse failure, one extra row is added that holds the raw profile text
                // with an empty id and label; rows added before the failure stay.
                DssLog.error("DSSProfileFragment", "Failed to parse profile, showing raw data");
                profileFields.add(new ProfileInfoAdapter.ProfileInfoItem("", "", this.viewModel.user.profile));
            }
        } else if (viewModel instanceof DeviceApprovalHandler) {
            titleView.setText(StringRes.dsssdk_title_confirm_awaiting_device);
            HashMap<String, String> requestDetails = ((DeviceApprovalHandler) this.viewModel).request.dataMap;
            // Each request entry becomes a row whose key also serves as its label.
            for (String key : requestDetails.keySet()) {
                profileFields.add(new ProfileInfoAdapter.ProfileInfoItem(key, key, requestDetails.get(key)));
            }
        }

        // Sorts using ProfileInfoItem's own ordering, which also gives the HashMap-backed request
        // rows a fixed order; the elements must be comparable with each other, or this call
        // throws.
        Collections.sort(profileFields);

        ProfileInfoAdapter infoAdapter = new ProfileInfoAdapter(profileFields, this);
        recyclerView.setAdapter(infoAdapter);

        viewModel = this.viewModel;

        // The confirm and cancel handlers are chosen by the same type test used for the rows.
        if (viewModel instanceof CommonViewModel) {
            confirmButton.setText(StringRes.dsssdk_action_confirm_profile);
            confirmButton.setOnClickListener(new ConfirmClickListener(this));
            cancelButton.setText(StringRes.dsssdk_action_cancel);
            cancelButton.setOnClickListener(new ProfileCancelClickListener(this, NO_FLAGS));
        } else if (viewModel instanceof DeviceApprovalHandler) {
            confirmButton.setText(StringRes.dsssdk_action_approve_awaiting_device);
            confirmButton.setOnClickListener(new ApproveDeviceClickListener(this, NO_FLAGS));
            cancelButton.setText(StringRes.dsssdk_action_reject_awaiting_device);
            cancelButton.setOnClickListener(new RejectDeviceClickListener(this));
        }
    }

    @Override
    public final OperationResult checkPrerequisites() {
        // Each view is cast to the type this screen styles; if the layout supplies a different
        // view class, the method returns code 41.
        try {
            toolbar = (Toolbar) rootView.findViewById(IdRes.dsssdk_toolbar);
            questionIcon = (AppCompatImageView) rootView.findViewById(IdRes.dsssdk_icon_question);
            titleView = (TextView) rootView.findViewById(IdRes.dsssdk_profile_title);
            recyclerView = (RecyclerView) rootView.findViewById(IdRes.dsssdk_recycler_view_profile);
            confirmButton = (AppCompatTextView) rootView.findViewById(IdRes.dsssdk_button_confirm_changes);
            cancelButton = (AppCompatTextView) rootView.findViewById(IdRes.dsssdk_button_decline_changes);
        } catch (ClassCastException e) {
            DssLog.exception("DSSProfileFragment", "Error custom mapping view", e);
            return new OperationResult(null, 41);
        }

        // questionIcon is not passed to mapViews, and applyAppearance checks it for null.
        return mapViews(toolbar, titleView, recyclerView, confirmButton, cancelButton);
    }

    @Override
    public final void setupContent() {
        toolbar.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyAppearance(Appearance appearance) {
        appearance.applyToolbar(toolbar);

        if (questionIcon != null) {
            Appearance.applyIcon(questionIcon, appearance.icons.questionIcon);
        }

        Appearance.ButtonSet buttons = appearance.buttons;
        // Confirm uses the primary button style, and cancel uses the outline style.
        appearance.applyTextButton(confirmButton, buttons.primaryButton);
        appearance.applyTextButton(cancelButton, buttons.outlineButton);

        appearance.applyLabel(titleView, appearance.labels.titleLabel);
    }
}
