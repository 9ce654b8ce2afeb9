/*
 * Holds a single ConstraintLayout supplied by the caller and returns it from getRoot; there are no
 * child views to look up.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


public final class ConstraintBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public ConstraintBinding(ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
