/*
 * Binds a ConstraintLayout row holding a title, a subtitle, a selection image, a divider and a
 * RecyclerView of further actions, so callers reach those views as typed fields. The static bind
 * method looks up each required ID under the given root in a fixed order and builds the binding
 * only when every lookup succeeds. The first miss jumps to one shared error path, which throws
 * with that ID's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class AdditionalActionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ShapeableImageView imgSingleSelect;

  @NonNull
  public final RecyclerView recyclerAdditionalActions;

  /**
   * Always the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView title;

  public AdditionalActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ShapeableImageView imgSingleSelect,
      @NonNull RecyclerView recyclerAdditionalActions, @NonNull ConstraintLayout container,
      @NonNull TextView tvSubtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgSingleSelect = imgSingleSelect;
    this.recyclerAdditionalActions = recyclerAdditionalActions;
    this.container = container;
    this.tvSubtitle = tvSubtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalActionsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID whose view was absent.
    int id;
    missingId: {
      // btnSelect and layoutSum are only checked for presence: the binding keeps neither, yet a
      // layout lacking either one still makes bind throw.
      id = R.id.btnSelect;
      ImageView btnSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgSingleSelect;
      ShapeableImageView imgSingleSelect =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSingleSelect == null) {
        break missingId;
      }

      id = R.id.layoutSum;
      LinearLayout layoutSum = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSum == null) {
        break missingId;
      }

      id = R.id.recyclerAdditionalActions;
      RecyclerView recyclerAdditionalActions =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerAdditionalActions == null) {
        break missingId;
      }

      // The cast happens after five lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once those views have all been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The title field comes from the tvTitle ID.
      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AdditionalActionsBinding(root, divider, imgSingleSelect,
          recyclerAdditionalActions, root, tvSubtitle, title);
    }
    // For example, if tvSubtitle is missing, id still equals R.id.tvSubtitle, so the message ends
    // with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
