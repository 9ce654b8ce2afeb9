/*
 * Wraps a layout whose root is itself a list view, so bind casts the given view once and stores
 * that single object in both fields.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DualRecyclerBinding implements ViewBinding {
  public final RecyclerView rootView;

  public final RecyclerView recyclerView;

  public DualRecyclerBinding(RecyclerView rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /** The layout is the one view, which serves as both fields. */
  public static DualRecyclerBinding bind(View view) {
    // A view that is not a RecyclerView fails here with ClassCastException; no child lookup is
    // done and nothing can be reported missing.
    RecyclerView root = (RecyclerView) view;
    return new DualRecyclerBinding(root, root);
  }
}
