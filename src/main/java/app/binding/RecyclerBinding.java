/*
 * Holds a LinearLayout root and a RecyclerView, both given to the constructor; getRoot returns the
 * layout and no lookup by id takes place.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;


public final class RecyclerBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final RecyclerView recyclerView;

  public RecyclerBinding(LinearLayout rootLayout, RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
