/*
 * Bottom sheet that lists an operation's captions, each row showing a caption type over its text.
 * The captions come from the constructor and feed the inner adapter directly. If the list is
 * empty, or the recycler or title view cannot be found in the inflated layout, the sheet dismisses
 * itself through dismissSafely. The appearance, when configured, styles the title, the background
 * and each row.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public final class OperationInfoFragment extends BottomSheetDialogFragment {

    /**
     * Resource ids are taken once at construction; the adapter uses them for the row layout.
     */
    public final DssResourceIds sdkResources = MyDss.getCache();
    public final List<DSSOperation.Caption> captions;

    /**
     * The framework recreates fragments through this no-argument constructor. A recreated instance
     * has no captions and so dismisses itself in onCreateView.
     */
    public OperationInfoFragment() {
        captions = new ArrayList<>();
    }

    public OperationInfoFragment(List<DSSOperation.Caption> captions) {
        this.captions = captions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Even after dismissing, a view is still inflated and returned, because onCreateView must
        // supply one.
        if (captions.isEmpty()) {
            DssLog.warn("DSSOperationInfoFragment", "No caption items available, quitting");
            dismissSafely();
        }
        return inflater.inflate(MyDss.getCache().fragmentIds.operationInfoFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView;
        TextView sliderTitle;
        try {
            recyclerView = view.findViewById(IdRes.dsssdk_recycler_view_operation_info);
            sliderTitle = view.findViewById(IdRes.dsssdk_sliderTitle);
        } catch (ClassCastException cast) {
            DssLog.exception("DSSOperationInfoFragment", "Error custom mapping view", cast);
            dismissSafely();
            return;
        }
        // Both views are required; a custom layout lacking either closes the sheet.
        if (recyclerView != null && sliderTitle != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new CaptionAdapter());
            sliderTitle.setText(StringIds.dsssdk_title_about_operation);
            sliderTitle.setVisibility(View.VISIBLE);
            Appearance a = _MyDssCore.getAppearance();
            if (a != null) {
                a.applyLabel(sliderTitle, a.labels.linkLabel);
                a.applyBackground(view, a.colors.backgroundColor);
            }
        } else {
            dismissSafely();
        }
    }

    /**
     * dismiss can throw, for example IllegalStateException once state has been saved. Any
     * exception is logged rather than propagated.
     */
    public final void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            DssLog.exception("DSSOperationInfoFragment", "Failed to dismiss dialog", e);
        }
    }

    /**
     * Adapter for the caption list.
     */
    public final class CaptionAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public OperationInfoAdapter.OperationInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // The row layout id comes from sdkResources, so rows use the same resource set as the
            // sheet.
            View view = layoutInflater.inflate(sdkResources.itemIds.operationInfoItem, parent, false);
            return new OperationInfoAdapter.OperationInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OperationInfoAdapter.OperationInfoViewHolder captionItem = (OperationInfoAdapter.OperationInfoViewHolder) holder;
            // viewsFound is false when the holder's views were not found in a custom item layout. The
            // row stays empty and the error is logged.
            if (captionItem.viewsFound) {
                // position indexes the same list that getItemCount sizes, so it stays within
                // range.
                DSSOperation.Caption current = captions.get(position);
                // The caption's type fills the title line and its text fills the value line.
                captionItem.titleView.setText(current.type);
                captionItem.valueView.setText(current.caption);
                Appearance a = _MyDssCore.getAppearance();
                if (a != null) {
                    a.applyLabel(captionItem.titleView, a.labels.subtitleLabel);
                    a.applyLabel(captionItem.valueView, a.labels.headlineLabel);
                }
            } else {
                DssLog.error("DSSOperationInfoFragment", "Error custom mapping view: view not found");
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared captions list.
            return captions.size();
        }
    }

}
