/*
 * Groups the views of a card-style item under a CardView root, including three nested bindings
 * (LabelPairBinding, TitleBinding, TextLineBinding) for sub-layouts that have their own binding
 * types. The constructor only stores what it receives, and getRoot returns the card.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

public final class CardItemBinding implements ViewBinding {
    public final CardView rootView;

    public final LabelPairBinding actionSection;

    public final TextView badgeText;

    public final TitleBinding captionText;

    public final TextView detailSection;

    public final FrameLayout headerSection;

    public final CardView leftFrame;

    public final FrameLayout rightFrame;

    public final TextView secondaryCard;

    public final TextView subtitleText;

    public final TextLineBinding titleText;

    /**
     * Parameter order differs from field order: captionText comes sixth and titleText last. Four
     * parameters are TextViews and two are FrameLayouts, so swapped arguments of the same type
     * compile without any error.
     */
    public CardItemBinding(CardView rootView, LabelPairBinding actionSection,
                           TextView badgeText, CardView leftFrame,
                           TextView detailSection, TitleBinding captionText,
                           TextView secondaryCard, FrameLayout headerSection,
                           FrameLayout rightFrame, TextView subtitleText,
                           TextLineBinding titleText) {
        this.rootView = rootView;
        this.actionSection = actionSection;
        this.badgeText = badgeText;
        this.leftFrame = leftFrame;
        this.detailSection = detailSection;
        this.captionText = captionText;
        this.secondaryCard = secondaryCard;
        this.headerSection = headerSection;
        this.rightFrame = rightFrame;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
