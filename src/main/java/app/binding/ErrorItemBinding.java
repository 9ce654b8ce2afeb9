/*
 * Builds the error row: inflate creates the item_error layout and passes it to bind, which checks
 * three required children and keeps only the retry button and the text view found as textView15,
 * stored as errorTextView. If a required view is missing bind throws, so a layout change that
 * drops one of them fails at bind time rather than later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class ErrorItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatButton retryButton;

  public final TextView errorTextView;

  public ErrorItemBinding(ConstraintLayout rootView, AppCompatButton retryButton,
      TextView errorTextView) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.errorTextView = errorTextView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ErrorItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the item's own root, which bind expects; the parent is joined
    // by hand afterward and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ErrorItemBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after break it names the first missing view; with
    // retryButton absent, textView15 is never looked up and the message names retryButton.
    missingId: {
      // The image is only required to be present, it is not kept.
      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView3);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.retryButton;
      AppCompatButton retryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.retryButton);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView15);
      if (textView15 == null) {
        break missingId;
      }

      return new ErrorItemBinding((ConstraintLayout) rootView, retryButton, textView15);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
