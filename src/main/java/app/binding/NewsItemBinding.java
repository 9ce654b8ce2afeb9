/*
 * Gives typed access to a news list item in a ConstraintLayout: title and type texts, four divider
 * views, and like and comment areas, each with an icon and a count. bind casts the root first,
 * then looks up thirteen children by ID in a fixed order and builds the binding when all of them
 * exist. The first missing ID stops the sequence, and a NullPointerException names it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class NewsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the divider2 ID; secondDivider and thirdDivider come from divider3 and divider4,
   * and divider comes from dividerView.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final View divider;

  /**
   * Filled from newsCommentsCountTextView; likesCount likewise comes from newsLikesCountTextView.
   */
  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final ImageView commentsIcon;

  @NonNull
  public final LinearLayout commentsLayout;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likesCount;

  @NonNull
  public final LinearLayout likesLayout;

  /**
   * Filled from newsTypeTextView; title comes from titleTextView.
   */
  @NonNull
  public final TextView newsType;

  @NonNull
  public final TextView title;

  public NewsItemBinding(@NonNull ConstraintLayout rootView, @NonNull View firstDivider,
      @NonNull View secondDivider, @NonNull View thirdDivider, @NonNull View divider,
      @NonNull TextView commentsCount, @NonNull ImageView commentsIcon,
      @NonNull LinearLayout commentsLayout, @NonNull ImageView likeIcon,
      @NonNull TextView likesCount, @NonNull LinearLayout likesLayout, @NonNull TextView newsType,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.divider = divider;
    this.commentsCount = commentsCount;
    this.commentsIcon = commentsIcon;
    this.commentsLayout = commentsLayout;
    this.likeIcon = likeIcon;
    this.likesCount = likesCount;
    this.likesLayout = likesLayout;
    this.newsType = newsType;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before any
      // missing-ID check.
      ConstraintLayout root = (ConstraintLayout) rootView;
      id = R.id.divider2;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.divider3;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.divider4;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.newsCommentsCountTextView;
      TextView commentsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.newsCommentsImageView;
      ImageView commentsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (commentsIcon == null) {
        break missingId;
      }

      id = R.id.newsCommentsLayout;
      LinearLayout commentsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (commentsLayout == null) {
        break missingId;
      }

      id = R.id.newsLikeImageView;
      ImageView likeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.newsLikesCountTextView;
      TextView likesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (likesCount == null) {
        break missingId;
      }

      id = R.id.newsLikesLayout;
      LinearLayout likesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (likesLayout == null) {
        break missingId;
      }

      // The layout must contain newsTypeLogoImageView. The binding keeps no field for it, but its
      // absence still makes bind throw.
      id = R.id.newsTypeLogoImageView;
      ImageView newsTypeLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newsTypeLogo == null) {
        break missingId;
      }

      id = R.id.newsTypeTextView;
      TextView newsType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newsType == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments are positional in constructor order, with the root first and the four dividers
      // next. Reordering either side would swap same-typed views such as the dividers without any
      // error.
      return new NewsItemBinding(root, firstDivider, secondDivider,
          thirdDivider, divider, commentsCount, commentsIcon, commentsLayout, likeIcon, likesCount,
          likesLayout, newsType, title);
    }
    // For example, if newsLikesLayout is missing, every lookup before it has run, id equals
    // R.id.newsLikesLayout, and the three lookups after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
