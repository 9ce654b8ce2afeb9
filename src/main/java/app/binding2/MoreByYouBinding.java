/*
 * Binds a ConstraintLayout-rooted section made of a plain View, a GifView, a loader image, a
 * LinearLayout and a TextView. bind looks up each child by ID, stops at the first missing one and
 * throws with its resource name. Otherwise it casts the root, and the returned binding's getRoot
 * gives back that same root.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.ui.views.GifView;

import androidx.viewbinding.ViewBinding;
import ru.zalvitia.smartstaff.R;

public final class MoreByYouBinding implements ViewBinding {

    /**
     * Kept as plain View, so any widget with the ID dynamicTextView satisfies bind; cast it before
     * using widget-specific methods.
     */
    @NonNull
    public final View dynamicText;

    @NonNull
    public final GifView gifView;

    @NonNull
    public final ImageView loader;

    @NonNull
    public final LinearLayout moreByYouBack;

    @NonNull
    public final TextView moreByYouText;

    @NonNull
    public final ConstraintLayout root;

    /**
     * Parameters after root follow the order in which bind finds them; nothing is checked here.
     */
    public MoreByYouBinding(@NonNull ConstraintLayout root,
                            @NonNull View dynamicText,
                            @NonNull GifView gifView, @NonNull ImageView loader,
                            @NonNull LinearLayout moreByYouBack, @NonNull TextView moreByYouText) {
        this.root = root;
        this.dynamicText = dynamicText;
        this.gifView = gifView;
        this.loader = loader;
        this.moreByYouBack = moreByYouBack;
        this.moreByYouText = moreByYouText;
    }

    @NonNull
    public static MoreByYouBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The layout ID dynamicTextView differs from the field name dynamicText, so a rename
            // on either side must keep the lookup ID in step with the layout.
            id = R.id.dynamicTextView;
            View dynamicText = rootView.findViewById(id);
            if (dynamicText == null) {
                break missingId;
            }

            id = R.id.gifView;
            // findViewById is generic, so the assignment casts implicitly; a view with this ID but
            // a different type throws ClassCastException instead of taking the missing-ID path.
            GifView gifView = rootView.findViewById(id);
            if (gifView == null) {
                break missingId;
            }

            id = R.id.loader;
            ImageView loader = rootView.findViewById(id);
            if (loader == null) {
                break missingId;
            }

            id = R.id.moreByYouBack;
            LinearLayout moreByYouBack = rootView.findViewById(id);
            if (moreByYouBack == null) {
                break missingId;
            }

            id = R.id.moreByYouText;
            TextView moreByYouText = rootView.findViewById(id);
            if (moreByYouText == null) {
                break missingId;
            }

            // The layout's root must itself be a ConstraintLayout, or the cast throws after all
            // five lookups have succeeded.
            return new MoreByYouBinding((ConstraintLayout) rootView, dynamicText, gifView, loader,
                    moreByYouBack, moreByYouText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
