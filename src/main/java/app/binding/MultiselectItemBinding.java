/*
 * Gives typed access to a list item made of a MultiselectItem view and a divider inside a
 * ConstraintLayout. bind finds vDivider and then vMultiselectItem by ID, and only when both exist
 * does it cast the root and build the binding. A missing one throws a NullPointerException naming
 * its ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.customview.multiselect.MultiselectItem;
import androidx.viewbinding.ViewBindings;

public final class MultiselectItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View vDivider;

  @NonNull
  public final MultiselectItem vMultiselectItem;

  public MultiselectItemBinding(@NonNull ConstraintLayout rootView, @NonNull View vDivider,
      @NonNull MultiselectItem vMultiselectItem) {
    this.rootView = rootView;
    this.vDivider = vDivider;
    this.vMultiselectItem = vMultiselectItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiselectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vDivider;
      // Kept as a plain View, so a view of any type with this ID satisfies the lookup.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.vMultiselectItem;
      MultiselectItem vMultiselectItem =
          (MultiselectItem) ViewBindings.findChildViewById(rootView, id);
      if (vMultiselectItem == null) {
        break missingId;
      }

      return new MultiselectItemBinding((ConstraintLayout) rootView, vDivider, vMultiselectItem);
    }
    // If only vMultiselectItem is absent, id was last set to R.id.vMultiselectItem, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
