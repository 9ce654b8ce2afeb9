/*
 * Binds a ConstraintLayout holding a ShimmerFrameLayout and a text view, and exposes only the
 * text. bind requires progress_view and then text_view to exist, and throws a NullPointerException
 * naming the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class ShimmerTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  public ShimmerTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // progress_view is checked for presence only. It is not kept, but a layout without it never
      // reaches the text lookup.
      id = R.id.progress_view;
      ShimmerFrameLayout progressView =
          (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ShimmerTextBinding((ConstraintLayout) rootView, text);
    }
    // id holds whichever of the two IDs failed, so the message names that one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
