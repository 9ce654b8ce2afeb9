package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Two untyped views, both supplied by the caller. The first is returned as root.
 */
public final class ViewPairBinding2 implements l4.a_2 {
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
