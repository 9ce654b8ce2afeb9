/*
 * Holds references to a ConstraintLayout-rooted layout with two GifViews, three text views, an
 * action row, a footer, a button and two images. It has no bind method: the single constructor
 * stores its twelve arguments as given, and getRoot returns root.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.ui.views.GifView;

import androidx.viewbinding.ViewBinding;

public final class GifLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final GifView gifView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final LinearLayout actions;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView caption;

    @NonNull
    public final ConstraintLayout footer;

    /**
     * A second GifView, separate from gifView; because both share a type, pick the field by its
     * place in the layout.
     */
    @NonNull
    public final GifView contentGifView;

    @NonNull
    public final Button button;

    @NonNull
    public final ImageView badge;

    /**
     * Argument order matches field order. Several parameters share a type (three
     * ConstraintLayouts, two GifViews, three TextViews, two ImageViews), so swapping two of them
     * still compiles but binds the wrong view.
     */
    public GifLayoutBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
                            @NonNull GifView gifView, @NonNull TextView title,
                            @NonNull TextView subtitle, @NonNull LinearLayout actions,
                            @NonNull ImageView icon, @NonNull TextView caption,
                            @NonNull ConstraintLayout footer, @NonNull GifView contentGifView,
                            @NonNull Button button, @NonNull ImageView badge) {
        this.root = root;
        this.container = container;
        this.gifView = gifView;
        this.title = title;
        this.subtitle = subtitle;
        this.actions = actions;
        this.icon = icon;
        this.caption = caption;
        this.footer = footer;
        this.contentGifView = contentGifView;
        this.button = button;
        this.badge = badge;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
