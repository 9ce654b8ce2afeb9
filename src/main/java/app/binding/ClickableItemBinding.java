/*
 * Gives typed access to a ConstraintLayout row that holds an action image, a divider image and two
 * text views. The static bind method looks up the four children by id in a fixed order. It builds
 * the holder only when all of them are found; otherwise it throws a NullPointerException naming
 * the first id it could not find. getRoot hands the layout back to the caller.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;


import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClickableItemBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView actionImageView;

  public final ImageView clickableDivider;

  public final TextView contentClickableTextView;

  public final TextView titleClickableTextView;

  /**
   * Parameter order differs from field order: rootLayout comes last here, so callers must pass it
   * as the fifth argument.
   */
  public ClickableItemBinding(ImageView actionImageView, ImageView clickableDivider,
      TextView contentClickableTextView, TextView titleClickableTextView,
      ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
    this.actionImageView = actionImageView;
    this.clickableDivider = clickableDivider;
    this.contentClickableTextView = contentClickableTextView;
    this.titleClickableTextView = titleClickableTextView;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static ClickableItemBinding bind(View rootView) {
    // viewId always holds the id currently being looked up, so the shared throw below can name it.
    // For example, if clickableDivider is absent, the message ends with the resource name of
    // R.id.clickableDivider.
    int viewId = R.id.actionImageView;
    ImageView actionImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.actionImageView);
    if (actionImageView != null) {
      viewId = R.id.clickableDivider;
      ImageView clickableDivider = (ImageView) ViewBindings.findChildViewById(rootView, R.id.clickableDivider);
      if (clickableDivider != null) {
        viewId = R.id.contentClickableTextView;
        TextView contentClickableTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.contentClickableTextView);
        if (contentClickableTextView != null) {
          // The root is cast only after three children have been found, so a root that is not a
          // ConstraintLayout fails here with a ClassCastException.
          ConstraintLayout rootLayout = (ConstraintLayout) rootView;
          viewId = R.id.titleClickableTextView;
          TextView titleClickableTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleClickableTextView);
          if (titleClickableTextView != null) {
            return new ClickableItemBinding(actionImageView, clickableDivider, contentClickableTextView, titleClickableTextView, rootLayout);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
