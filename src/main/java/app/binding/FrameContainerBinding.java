package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import rootview.RootViewProvider;

/**
 * Only the root FrameLayout is bound, and no child views are exposed.
 */
public final class FrameContainerBinding implements RootViewProvider {
  public final FrameLayout rootFrame;

  public FrameContainerBinding(FrameLayout rootFrame) {
    this.rootFrame = rootFrame;
  }

  @Override
  public final View getRoot() {
    return rootFrame;
  }
}
