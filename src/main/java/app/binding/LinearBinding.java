/*
 * Holds a single caller-supplied LinearLayout and returns it from getRoot; no child views are
 * bound.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;


public final class LinearBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public LinearBinding(LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
