/*
 * Binds a GIF view under a ConstraintLayout root in one of two shapes. bind requires views with
 * the IDs gifView and soundIcon and builds kind 0, which keeps only the GifView. The second
 * constructor builds kind 1, with an SSButton in gifView and a TextView in label. getRoot returns
 * root for either kind.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.ui.views.GifView;

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;
import ru.zalvitia.smartstaff.R;

public final class GifSoundBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Typed as View so it can hold the GifView of kind 0 or the SSButton of kind 1; check kind
     * before casting.
     */
    @NonNull
    public final View gifView;

    public final int kind;

    public GifSoundBinding(@NonNull ConstraintLayout root, @NonNull GifView gifView) {
        kind = 0;
        this.root = root;
        this.gifView = gifView;
    }

    @NonNull
    public static GifSoundBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.gifView;
            GifView gifView = (GifView) rootView.findViewById(id);
            if (gifView == null) {
                break missingId;
            }

            // soundIcon must be present for bind to succeed, yet it is not stored in the binding.
            id = R.id.soundIcon;
            ImageView soundIcon = (ImageView) rootView.findViewById(id);
            if (soundIcon == null) {
                break missingId;
            }

            return new GifSoundBinding((ConstraintLayout) rootView, gifView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            default: return  root;
        }
    }

    public GifSoundBinding(
            @NonNull ConstraintLayout root, @NonNull TextView label, @NonNull SSButton gifView ) {
        this.kind = 1;
        this.root = root;
        this.label = label;
        this.gifView = gifView;
    }

    /**
     * Set only by the kind 1 constructor; it stays null for bindings made by bind.
     */
    public TextView label;

}
