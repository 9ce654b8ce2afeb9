/*
 * Binds an error panel: a ConstraintLayout holding a heading text, a detail text and a retry
 * button. bind looks up each child by ID and also requires imageView2 to exist, though it keeps no
 * field for it. If a view is absent it throws a NullPointerException naming the first ID not
 * found. The root is cast between the image lookup and the button lookup, so a root that is not a
 * ConstraintLayout fails with a ClassCastException only after the first three views have been
 * found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorStateBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView errorDetailText;

    public final TextView errorText;

    public final AppCompatButton retryButton;

    public ErrorStateBinding(ConstraintLayout rootView, TextView errorDetailText,
                             TextView errorText, AppCompatButton retryButton) {
        this.rootView = rootView;
        this.errorDetailText = errorDetailText;
        this.errorText = errorText;
        this.retryButton = retryButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ErrorStateBinding bind(View rootView) {
        int id;
        // Lookup order sets which ID is reported when several are absent: the detail text first,
        // then the heading, the image and the button.
        missingId: {
            id = R.id.errorDetailTextView;
            TextView errorDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorDetailText == null) {
                break missingId;
            }

            id = R.id.errorTextView;
            TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            ConstraintLayout rootView_ = (ConstraintLayout) rootView;

            id = R.id.retryButton;
            AppCompatButton retryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            return new ErrorStateBinding(rootView_, errorDetailText, errorText, retryButton);
        }
        // id holds the ID of the lookup that broke out, so the message names exactly one missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
