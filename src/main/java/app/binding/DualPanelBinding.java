/*
 * Wraps a LinearLayout root for view binding and exposes that same view as linearLayout as well.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DualPanelBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final LinearLayout linearLayout;

  public DualPanelBinding(
      LinearLayout rootLayout, LinearLayout linearLayout) {
    this.rootLayout = rootLayout;
    this.linearLayout = linearLayout;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Casts rootView once and passes it twice, so rootLayout and linearLayout are the same object; a
   * root that is not a LinearLayout throws ClassCastException.
   */
  public static DualPanelBinding bind(View rootView) {
    return new DualPanelBinding((LinearLayout) rootView, (LinearLayout) rootView);
  }
}
