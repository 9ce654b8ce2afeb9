/*
 * Binds a FrameLayout that holds a ShapeableImageView and a TextView. bind finds image_view first
 * and text_view second, and returns a binding once both exist. Otherwise it throws a
 * NullPointerException naming the first ID that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ShapeableImageView imageView;

    public final TextView textView;

    public ImageTextBinding(FrameLayout rootView, ShapeableImageView imageView,
                            TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ImageTextBinding bind(View rootView) {
        int id;
        // Because the lookups run in order, a layout missing both views reports only image_view.
        missingId: {
            id = R.id.image_view;
            ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast runs after both lookups, so a root that is not a FrameLayout fails here
            // with a ClassCastException instead of the missing-view message.
            return new ImageTextBinding((FrameLayout) rootView, imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
