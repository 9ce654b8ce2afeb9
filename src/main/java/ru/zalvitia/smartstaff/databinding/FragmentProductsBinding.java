/*
 * Holds typed references to the views under a LinearLayout root, with the loading area wrapped in
 * its own LayoutRequestsLoadingBinding. bind finds every view by id, fails fast if one is missing,
 * and then casts each view to its field type.
 */
package ru.zalvitia.smartstaff.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.ui.calculator.view.WorkflowView;

/** The views of fragment_products: the summary form, the product list and the loading/error states. */
public final class FragmentProductsBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView imgNoResults;
  @NonNull public final LinearLayout layoutContent;
  @NonNull public final FrameLayout layoutError;
  @NonNull public final LayoutRequestsLoadingBinding layoutLoading;
  @NonNull public final RecyclerView recyclerProducts;
  @NonNull public final Toolbar toolbar;
  @NonNull public final WorkflowView workflowView;

  private FragmentProductsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgNoResults,
      @NonNull LinearLayout layoutContent, @NonNull FrameLayout layoutError,
      @NonNull LayoutRequestsLoadingBinding layoutLoading, @NonNull RecyclerView recyclerProducts,
      @NonNull Toolbar toolbar, @NonNull WorkflowView workflowView) {
    this.rootView = rootView;
    this.imgNoResults = imgNoResults;
    this.layoutContent = layoutContent;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.recyclerProducts = recyclerProducts;
    this.toolbar = toolbar;
    this.workflowView = workflowView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductsBinding bind(@NonNull View rootView) {
    // The order of ids fixes the indexes used below, so views[0] is imgNoResults and views[6] is
    // workflowView. Adding a view means updating both places.
    int[] ids = {R.id.imgNoResults, R.id.layoutContent, R.id.layoutError, R.id.layoutLoading,
        R.id.recyclerProducts, R.id.toolbar, R.id.workflowView};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findChildViewById searches the views below rootView, not rootView itself.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // The message carries the full resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // Each cast throws ClassCastException if the layout declares a different view type for that
    // id.
    return new FragmentProductsBinding((LinearLayout) rootView, (ImageView) views[0], (LinearLayout) views[1],
        (FrameLayout) views[2], LayoutRequestsLoadingBinding.bind(views[3]), (RecyclerView) views[4],
        (Toolbar) views[5], (WorkflowView) views[6]);
  }
}
