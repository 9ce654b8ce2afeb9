/*
 * Holds a LinearLayout root and a ComposeView, both passed in already built; there is no bind or
 * inflate step, and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;


public final class ComposeListBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final ComposeView composeView;

  public ComposeListBinding(LinearLayout rootLayout, ComposeView composeView) {
    this.rootLayout = rootLayout;
    this.composeView = composeView;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
