package app.binding;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

import rootview.RootViewProvider;

/**
 * The root is the ShimmerFrameLayout itself, so shimmer calls go to this field directly.
 */
public final class ShimmerBinding implements RootViewProvider {
  public final ShimmerFrameLayout rootView;

  public ShimmerBinding(ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
