package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a selectable row under a ConstraintLayout root: a select button, a divider, an image, a
 * hint and a text.
 */
public final class SelectItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView btnSelectImageView;

  public final ImageView dividerImageView;

  public final ImageView textImageView;

  public final TextView hintTextView;

  public final TextView textView;

  public SelectItemBinding(ConstraintLayout rootView, ImageView btnSelectImageView,
      ImageView dividerImageView, ImageView textImageView, TextView hintTextView,
      TextView textView) {
    this.rootView = rootView;
    this.btnSelectImageView = btnSelectImageView;
    this.dividerImageView = dividerImageView;
    this.textImageView = textImageView;
    this.hintTextView = hintTextView;
    this.textView = textView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * All five IDs are required. A null result for any of them stops binding, and the first missing
   * one, in the order below, is named in the exception.
   */
  public static SelectItemBinding bind(View rootView) {
    int id;
    missingId: {
      // Layout IDs and field names differ: btnSelect maps to btnSelectImageView, tvHint to
      // hintTextView, tvText to textView.
      id = R.id.btnSelect;
      ImageView btnSelectImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btnSelect);
      if (btnSelectImageView == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView dividerImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.divider);
      if (dividerImageView == null) {
        break missingId;
      }

      id = R.id.text_image;
      ImageView textImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.text_image);
      if (textImageView == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvHint);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvText);
      if (textView == null) {
        break missingId;
      }

      return new SelectItemBinding((ConstraintLayout) rootView, btnSelectImageView,
          dividerImageView, textImageView, hintTextView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
