/*
 * Holds typed references to the views of a channel header in one of two shapes, recorded in kind.
 * Kind 0 comes from the first constructor, which bind uses, and has a FrameLayout root. Kind 1
 * comes from the second constructor, where root holds a CardView and headerLayout is the top view.
 * getRoot reads kind to pick between root and headerLayout. bind looks up each child by ID in a
 * fixed order and throws as soon as one is absent, naming that ID.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.giphy.sdk.ui.views.GifView;

import androidx.viewbinding.ViewBinding;
import ru.zalvitia.smartstaff.R;

public final class ChannelHeaderBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    /**
     * Typed as View so it can hold the GifView of kind 0 or the TextView of kind 1; cast to the
     * real type before calling type-specific methods.
     */
    @NonNull
    public final View bannerImage;

    @NonNull
    public final ViewGroup channelAvatarContainer;

    @NonNull
    public final TextView channelName;

    @NonNull
    public final View darkOverlay;

    @NonNull
    public FrameLayout headerBackground;

    @NonNull
    public final ConstraintLayout headerLayout;


    /**
     * Holds an ImageButton for kind 0 and a TextView for kind 1, so a click listener set through
     * View works in both shapes.
     */
    @NonNull
    public final View infoButton;

    @NonNull
    public final View userChannelGifAvatar;

    @NonNull
    public final TextView userName;

    @NonNull
    public final ImageView verifiedBadge;

    /**
     * Set once in each constructor: 0 for the FrameLayout-rooted shape built by bind, 1 for the
     * CardView shape; getRoot depends on it.
     */
    public final int kind;

    /**
     * Builds the kind 0 shape. The arguments arrive from bind in lookup order, with root being the
     * inflated view itself.
     */
    public ChannelHeaderBinding(@NonNull FrameLayout root, @NonNull GifView bannerImage,
                         @NonNull FrameLayout channelAvatarContainer,
                         @NonNull TextView channelName, @NonNull View darkOverlay,
                         @NonNull FrameLayout headerBackground,
                         @NonNull ConstraintLayout headerLayout, @NonNull ImageButton infoButton,
                         @NonNull GifView userChannelGifAvatar, @NonNull TextView userName,
                         @NonNull ImageView verifiedBadge) {
        this.kind = 0;
        this.root = root;
        this.bannerImage = bannerImage;
        this.channelAvatarContainer = channelAvatarContainer;
        this.channelName = channelName;
        this.darkOverlay = darkOverlay;
        this.headerBackground = headerBackground;
        this.headerLayout = headerLayout;
        this.infoButton = infoButton;
        this.userChannelGifAvatar = userChannelGifAvatar;
        this.userName = userName;
        this.verifiedBadge = verifiedBadge;
    }

    /**
     * Builds the kind 1 shape. Its argument order differs from the first constructor, and several
     * TextViews fill fields that kind 0 fills with other widgets, such as bannerImage and
     * infoButton.
     */
    public ChannelHeaderBinding(@NonNull ConstraintLayout headerLayout,
                         @NonNull CardView root, @NonNull Toolbar channelAvatarContainer,
                         @NonNull ImageView verifiedBadge, @NonNull TextView channelName,
                         @NonNull TextView userName, @NonNull TextView bannerImage,
                         @NonNull TextView userChannelGifAvatar, @NonNull TextView infoButton,
                         @NonNull View darkOverlay) {
        this.kind = 1;
        this.headerLayout = headerLayout;
        this.root = root;
        this.channelAvatarContainer = channelAvatarContainer;
        this.verifiedBadge = verifiedBadge;
        this.channelName = channelName;
        this.userName = userName;
        this.bannerImage = bannerImage;
        this.userChannelGifAvatar = userChannelGifAvatar;
        this.infoButton = infoButton;
        this.darkOverlay = darkOverlay;
    }

    @NonNull
    public static ChannelHeaderBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID whose
        // lookup failed, for use in the error message.
        int id;
        missingId: {
            // The guideline must exist for bind to succeed, although it is only checked and never
            // passed to the constructor.
            id = R.id.avatarTopGuideline;
            Guideline avatarTopGuideline = rootView.findViewById(id);
            if (avatarTopGuideline == null) {
                break missingId;
            }

            id = R.id.bannerImage;
            GifView bannerImage = rootView.findViewById(id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.channelAvatarContainer;
            FrameLayout channelAvatarContainer = rootView.findViewById(id);
            if (channelAvatarContainer == null) {
                break missingId;
            }

            id = R.id.channelName;
            TextView channelName = rootView.findViewById(id);
            if (channelName == null) {
                break missingId;
            }

            id = R.id.darkOverlay;
            View darkOverlay = rootView.findViewById(id);
            if (darkOverlay == null) {
                break missingId;
            }

            id = R.id.headerBackground;
            FrameLayout headerBackground = rootView.findViewById(id);
            if (headerBackground == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            ConstraintLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }


            id = R.id.infoButton;
            ImageButton infoButton = rootView.findViewById(id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.userChannelGifAvatar;
            GifView userChannelGifAvatar = rootView.findViewById(id);
            if (userChannelGifAvatar == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.verifiedBadge;
            ImageView verifiedBadge = rootView.findViewById(id);
            if (verifiedBadge == null) {
                break missingId;
            }

            // Requires the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException here, even after every child lookup has passed.
            return new ChannelHeaderBinding((FrameLayout) rootView, bannerImage,
                channelAvatarContainer, channelName, darkOverlay, headerBackground, headerLayout,
                infoButton, userChannelGifAvatar, userName, verifiedBadge);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name, so the message identifies which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Kind 0 returns root; any other value, including 1, returns headerLayout.
        switch (this.kind) {
            case 0: return root;
            default: return headerLayout;
        }
    }

}
