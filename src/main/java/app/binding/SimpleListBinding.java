/*
 * Wraps a LinearLayout root for view binding; the constructor takes the root and a RecyclerView,
 * and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SimpleListBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public SimpleListBinding(
      LinearLayout rootLayout, RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
