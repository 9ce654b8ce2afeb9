/*
 * RecyclerView adapter that shows profile fields as title/value rows. Each ProfileInfoItem carries
 * a name used only for ordering, plus the title and value that are displayed. The holder finds its
 * two text views once, and binding fills them and styles them from the current appearance when one
 * is set.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists profile fields as title/value pairs.
 */

public final class ProfileInfoAdapter extends BaseListAdapter<ProfileInfoAdapter.ProfileInfoItem, ProfileConfirmFragment, BaseViewHolder> {

    /**
     * A profile field, ordered by its name.
     */
    public static final class ProfileInfoItem implements Comparable {
        public final String name;
        public final String title;
        public final String value;

        public ProfileInfoItem(final String name,
                               final String title,
                               final String value) {
            this.name = name;
            this.title = title;
            this.value = value;
        }

        /**
         * Orders by name alone with String.compareTo, so "email" sorts after "birthDate" and every
         * uppercase initial sorts before any lowercase one. Items with equal names compare as 0,
         * and comparing against another type throws ClassCastException.
         */
        @Override
        public final int compareTo(Object another) {
            ProfileInfoItem et = (ProfileInfoItem) another;
            return this.name.compareTo(et.name);
        }
    }

    public static final class ProfileInfoViewHolder extends BaseViewHolder {
        public final AppCompatTextView nameView;
        public final AppCompatTextView valueView;

        /**
         * A ClassCastException from findViewById, raised when an id in the layout maps to another
         * view type, is logged. Views not found stay null, and viewsFound is then taken from
         * areViewsFound.
         */
        public ProfileInfoViewHolder(View view) {
            super(view);
            AppCompatTextView nameView = null;
            AppCompatTextView valueView = null;
            try {
                nameView = view.findViewById(IdRes.dsssdk_profile_item_name);
                valueView = view.findViewById(IdRes.dsssdk_profile_item_value);
            } catch (ClassCastException e) {
                DssLog.exception("DSSProfileInfoAdapter", "Error custom mapping view", e);
                viewsFound = false;
            }
            this.nameView = nameView;
            this.valueView = valueView;
            this.viewsFound = areViewsFound(nameView, valueView);
        }
    }

    public ProfileInfoAdapter(final ArrayList items, final ProfileConfirmFragment fragment) {
        super(items, fragment);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ProfileInfoViewHolder(inflater.inflate(settings.itemIds.profileInfoItem, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        final ProfileInfoViewHolder vh = (ProfileInfoViewHolder) holder;
        // A row without its mapped views is logged and left empty rather than touching null views.
        if (!vh.viewsFound) {
            DssLog.error("DSSProfileInfoAdapter", "Error custom mapping view: view not found");
            return;
        }

        // update the views content
        final ProfileInfoItem item = this.items.get(position);
        vh.nameView.setVisibility(View.VISIBLE);
        vh.valueView.setVisibility(View.VISIBLE);
        // The row shows the readable title, not the name used for sorting.
        vh.nameView.setText(item.title);
        vh.valueView.setText(item.value);

        Appearance appearance = _MyDssCore.getAppearance();
        // Without an appearance, the layout's text styles are kept. With one, nameView gets the
        // subtitle label style and valueView the headline style.
        if (appearance != null) {
            final Appearance.LabelSet labelSet = appearance.labels;
            appearance.applyLabel(vh.nameView, labelSet.subtitleLabel);
            appearance.applyLabel(vh.valueView, labelSet.headlineLabel);
        }
    }
}
