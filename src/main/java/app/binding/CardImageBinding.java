/*
 * Pairs a CardView root with an ImageView; with no bind method here, whoever creates it passes
 * both views in, and getRoot returns the card.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

public final class CardImageBinding implements ViewBinding {
    public final CardView rootView;

    public final ImageView image;

    public CardImageBinding(CardView rootView, ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
