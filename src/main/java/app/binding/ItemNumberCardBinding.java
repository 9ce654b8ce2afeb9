/*
 * Binds a card item with three image views and two text views: bind looks each required child up
 * in a fixed order and passes them, with the root cast to CardView, to the constructor, which only
 * stores them. If any lookup fails bind throws instead of returning a partial binding, so a
 * binding returned by bind has every field non-null.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class ItemNumberCardBinding implements ViewBinding {
  public final CardView rootView;

  public final ImageView iconImageView;

  public final ImageView leftIconImageView;

  public final ImageView networkImageView;

  public final TextView numberTextView;

  public final TextView standardTitleTextView;

  public ItemNumberCardBinding(CardView rootView, ImageView iconImageView,
      ImageView leftIconImageView, ImageView networkImageView,
      TextView numberTextView, TextView standardTitleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.leftIconImageView = leftIconImageView;
    this.networkImageView = networkImageView;
    this.numberTextView = numberTextView;
    this.standardTitleTextView = standardTitleTextView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ItemNumberCardBinding bind(View rootView) {
    int id;
    // The labeled block is left on the first null lookup; id is set before each lookup, so with
    // iconImageView present but leftIconImageView absent the message names leftIconImageView and
    // the later three views are not checked.
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconImageView);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.leftIconImageView;
      ImageView leftIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.leftIconImageView);
      if (leftIconImageView == null) {
        break missingId;
      }

      id = R.id.networkImageView;
      ImageView networkImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.networkImageView);
      if (networkImageView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.numberTextView);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.standardTitleTextView;
      TextView standardTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.standardTitleTextView);
      if (standardTitleTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a CardView throws
      // ClassCastException here.
      return new ItemNumberCardBinding((CardView) rootView, iconImageView, leftIconImageView,
          networkImageView, numberTextView, standardTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
