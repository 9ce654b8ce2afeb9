/*
 * Binds a selectable row: bind finds three image views and two text views under a
 * constraint-layout root in a fixed order and builds the binding only when all five are present. A
 * missing view stops the search and raises NullPointerException naming that view, so a binding
 * returned by bind has no null fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class SelectItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView btnSelect;

  public final ImageView divider;

  public final ImageView textImage;

  public final TextView hintTextView;

  public final TextView titleTextView;

  public SelectItemBinding(ConstraintLayout rootView, ImageView btnSelect,
      ImageView divider, ImageView textImage, TextView hintTextView,
      TextView titleTextView) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.divider = divider;
    this.textImage = textImage;
    this.hintTextView = hintTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static SelectItemBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so after break it names the first absent view; for example
    // if divider is missing, btnSelect was already found, text_image and the two text views are
    // never looked up, and the message names divider.
    missingId: {
      // Layout IDs and field names differ: btnSelect maps to btnSelect, tvHint to
      // hintTextView, tvText to titleTextView.
      id = R.id.btnSelect;
      ImageView btnSelect = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btnSelect);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = (ImageView) ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text_image;
      ImageView textImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.text_image);
      if (textImage == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvHint);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvText);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only after all five
      // lookups passed.
      return new SelectItemBinding((ConstraintLayout) rootView, btnSelect,
          divider, textImage, hintTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
