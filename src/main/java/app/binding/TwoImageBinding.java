/*
 * Pairs an ImageView root with a second ImageView; the constructor stores both references as
 * given, with no lookup, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class TwoImageBinding implements ViewBinding {
    public final ImageView rootView;
    public final ImageView rightImage;

    public TwoImageBinding(ImageView rootView, ImageView rightImage) {
        this.rootView = rootView;
        this.rightImage = rightImage;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
