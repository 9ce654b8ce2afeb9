/*
 * Holds a root View and one more View, both untyped, set by the constructor; getRoot returns the
 * root.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewPairBinding implements ViewBinding {
  public final View rootView;

  public final View viewOne;

  public ViewPairBinding(
      View rootView, View viewOne) {
    this.rootView = rootView;
    this.viewOne = viewOne;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
