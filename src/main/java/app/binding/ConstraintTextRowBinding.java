package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A ConstraintLayout root with one TextView, the same shape as ConstraintTextBinding but with a
 * textView field.
 */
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
}
