/*
 * RecyclerView adapter that shows each of an operation's captions as a title/value row. Rows are
 * inflated from the configured operationInfoItem layout, and the holder looks up its two text
 * views once. Binding fills those views and applies the current appearance's label styles when one
 * is set.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists the operation's captions as title/value pairs.
 */
public final class OperationInfoAdapter extends BaseListAdapter<DSSOperation.Caption, DSSOperationFragment, BaseViewHolder> {

    public static final class OperationInfoViewHolder extends BaseViewHolder {
        public final AppCompatTextView titleView;
        public final AppCompatTextView valueView;

        /**
         * The item layout comes from settings, so an id may map to a view of another type.
         * findViewById then throws ClassCastException, which is logged; views not yet found stay
         * null, and viewsFound is then taken from areViewsFound.
         */
        public OperationInfoViewHolder(View view) {
            super(view);
            AppCompatTextView titleView = null;
            AppCompatTextView valueView = null;
            try {
                titleView = view.findViewById(IdRes.dsssdk_label_operation_info_title);
                valueView = view.findViewById(IdRes.dsssdk_label_operation_info_value);
            } catch (ClassCastException e) {
                DssLog.exception("DSSOperationInfoAdapter", "Error custom mapping view", e);
                viewsFound = false;
            }
            this.titleView = titleView;
            this.valueView = valueView;
            this.viewsFound = areViewsFound(titleView, valueView);
        }
    }

    public OperationInfoAdapter(final List<DSSOperation.Caption> captions, final DSSOperationFragment fragment) {
        super(captions, fragment);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new OperationInfoViewHolder(inflater.inflate(settings.itemIds.operationInfoItem, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        final OperationInfoViewHolder vh = (OperationInfoViewHolder) holder;
        // Rows whose views were not found are logged and left unbound.
        if (!vh.viewsFound) {
            DssLog.error("DSSOperationInfoAdapter", "Error custom mapping view: view not found");
            return;
        }
        // update the views content
        final DSSOperation.Caption caption = this.items.get(position);
        vh.titleView.setVisibility(View.VISIBLE);
        vh.valueView.setVisibility(View.VISIBLE);
        vh.titleView.setText(caption.type);
        vh.valueView.setText(caption.caption);

        // Without an appearance, the layout's own text styles stay. With one, the title takes the
        // subtitle label style and the value the headline style.
        Appearance appearance = _MyDssCore.getAppearance();
        if (appearance != null) {
            final Appearance.LabelSet labelSet = appearance.labels;
            appearance.applyLabel(vh.titleView, labelSet.subtitleLabel);
            appearance.applyLabel(vh.valueView, labelSet.headlineLabel);
        }
    }
}
