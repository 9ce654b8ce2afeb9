/*
 * Binds a full screen laid out in a LinearLayout: a toolbar, a content area with a RecyclerView,
 * an error container, a loading view, a button area with a confirm button, and a CoordinatorLayout
 * for snackbars. bind finds each required child by ID in a fixed order and wraps the loading view
 * in its own ProgressBinding. It builds the binding only when every lookup succeeds, and the first
 * missing ID skips the rest and ends in one NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;
import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBindings;

public final class HolidayScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final SSButton confirmButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final RecyclerView holidayInfoRecyclerView;

  /**
   * This is a nested binding built over the loading_layout child rather than a raw view, so the
   * loading view's inner views are reached through this field.
   */
  @NonNull
  public final ProgressBinding loadingLayout;

  @NonNull
  public final CoordinatorLayout snackbarRootLayout;

  @NonNull
  public final Toolbar toolbar;

  public HolidayScreenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout buttonLayout, @NonNull SSButton confirmButton,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout errorLayout,
      @NonNull RecyclerView holidayInfoRecyclerView, @NonNull ProgressBinding loadingLayout,
      @NonNull CoordinatorLayout snackbarRootLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.holidayInfoRecyclerView = holidayInfoRecyclerView;
    this.loadingLayout = loadingLayout;
    this.snackbarRootLayout = snackbarRootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HolidayScreenBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; the error path after the block reads it to name the missing
    // view.
    int id;
    missingId: {
      id = R.id.button_layout;
      FrameLayout buttonLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      SSButton confirmButton = (SSButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.error_layout;
      FrameLayout errorLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.holiday_info_recycler_view;
      RecyclerView holidayInfoRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (holidayInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      // Kept as a plain View; ProgressBinding.bind below does the typed lookups inside it.
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // This runs before the snackbar and toolbar lookups, so a failure inside the nested bind
      // comes from ProgressBinding before those two IDs are checked.
      ProgressBinding binding_loadingLayout = ProgressBinding.bind(loadingLayout);

      id = R.id.snackbar_root_layout;
      CoordinatorLayout snackbarRootLayout =
          (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (snackbarRootLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after all the lookups, so a root of another type
      // fails with ClassCastException rather than a missing-ID error.
      return new HolidayScreenBinding((LinearLayout) rootView, buttonLayout, confirmButton,
          contentLayout, errorLayout, holidayInfoRecyclerView, binding_loadingLayout,
          snackbarRootLayout, toolbar);
    }
    // For example, with every view present except the toolbar, id equals R.id.toolbar here and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
