/*
 * Wraps a ShimmerFrameLayout with no children bound; bind only casts the view it is given, so a
 * root of another type fails with a ClassCastException.
 */
package app.binding;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import androidx.viewbinding.ViewBinding;


public final class ShimmerBinding implements ViewBinding {
  public final ShimmerFrameLayout rootView;

  public ShimmerBinding(ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ShimmerBinding bind(View rootView) {
    return new ShimmerBinding((ShimmerFrameLayout) rootView);
  }
}
