/*
 * Binds a row whose constraint-layout root holds a text view, either directly through the
 * constructor or by looking the text view up in an inflated layout with bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;

public final class ConstraintTextRowBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView textView;

  public ConstraintTextRowBinding(ConstraintLayout rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the text_view resource when the lookup finds nothing, and
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  public static ConstraintTextRowBinding bind(View rootView) {
    TextView textView = ViewBindings.findChildViewById(rootView, R.id.text_view);
    if (textView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_view)));
    }
    return new ConstraintTextRowBinding((ConstraintLayout) rootView, textView);
  }
}
