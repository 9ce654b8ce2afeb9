/*
 * Pairs a constraint-layout root with one title text view; both come in through the constructor,
 * and getRoot returns the root for generic view-binding use.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleTextView;

  public ConstraintTextBinding(ConstraintLayout rootView, TextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
