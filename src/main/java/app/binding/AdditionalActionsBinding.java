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

/**
 * rootView and container always refer to the same ConstraintLayout, because bind passes root for
 * both.
 */
public final class AdditionalActionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ShapeableImageView singleSelectImage;

  @NonNull
  public final RecyclerView additionalActionsRecycler;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public AdditionalActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ShapeableImageView singleSelectImage,
      @NonNull RecyclerView additionalActionsRecycler, @NonNull ConstraintLayout container,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.singleSelectImage = singleSelectImage;
    this.additionalActionsRecycler = additionalActionsRecycler;
    this.container = container;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btnSelect and layoutSum must be present with these types for bind to succeed, though the
      // binding has no field for either.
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
      ShapeableImageView singleSelectImage =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (singleSelectImage == null) {
        break missingId;
      }

      id = R.id.layoutSum;
      LinearLayout layoutSum = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSum == null) {
        break missingId;
      }

      id = R.id.recyclerAdditionalActions;
      RecyclerView additionalActionsRecycler =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (additionalActionsRecycler == null) {
        break missingId;
      }

      // This cast sits between lookups. A wrong root type throws ClassCastException only after the
      // first five views are found, and before tvSubtitle and tvTitle are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvSubtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AdditionalActionsBinding(root, divider, singleSelectImage,
          additionalActionsRecycler, root, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
