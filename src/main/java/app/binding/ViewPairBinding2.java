/*
 * Holds two plain views, root and second, each set once in the constructor; getRoot returns root,
 * the one callers attach.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPairBinding2 implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final View second;

  public ViewPairBinding2(@NonNull View root, @NonNull View second) {
    this.root = root;
    this.second = second;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
