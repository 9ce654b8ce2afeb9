package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;

import rootview.RootViewProvider;

/**
 * Pairs a LinearLayout root with a ComposeView that hosts Compose content in this view tree.
 */
public final class ComposeListBinding implements RootViewProvider {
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
