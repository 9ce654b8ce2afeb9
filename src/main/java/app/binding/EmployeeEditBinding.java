/*
 * Binds an employee edit layout whose constraint layout root holds an avatar, an edit frame and
 * name, position and holiday-day texts. bind resolves each child by ID in order and builds the
 * binding only when every lookup succeeds. The first absent ID ends the search and is reported by
 * resource name in a NullPointerException. The constructor takes the views directly and does no
 * checking beyond the non-null annotations.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmployeeEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final FrameLayout editLayout;

  @NonNull
  public final TextView holidayDaysCountText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView positionText;

  public EmployeeEditBinding(@NonNull ConstraintLayout root,
      @NonNull ShapeableImageView avatarImage, @NonNull FrameLayout editLayout,
      @NonNull TextView holidayDaysCountText, @NonNull TextView nameText,
      @NonNull TextView positionText) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.editLayout = editLayout;
    this.holidayDaysCountText = holidayDaysCountText;
    this.nameText = nameText;
    this.positionText = positionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static EmployeeEditBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the shared error path after the block knows
    // which lookup failed. For example, a missing holidayDaysCountTextView leaves id on that
    // value, and nameTextView is never searched.
    missingId: {
      id = R.id.avatarImageView;
      ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.editLayout;
      FrameLayout editLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.holidayDaysCountTextView;
      TextView holidayDaysCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (holidayDaysCountText == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView extraCalendarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (extraCalendarImage == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.positionTextView;
      TextView positionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup has succeeded, so a wrong root
      // type surfaces as ClassCastException.
      return new EmployeeEditBinding((ConstraintLayout) rootView, avatarImage, editLayout,
          holidayDaysCountText, nameText, positionText);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. This runs
    // only after a break, because a full match returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
