/*
 * Binds a holiday counter row: a constraint layout root with the holiday type, a days value, a
 * total, and minus and plus images. bind resolves the five children by ID in a fixed order:
 * daysTextView, holidayTypeTextView, minusImageView, plusImageView, then totalDaysTextView. It
 * stops at the first absent one with a NullPointerException naming it. The binding only gives
 * typed access for code that updates the texts.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolidayCounterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView daysText;

  @NonNull
  public final TextView holidayTypeText;

  @NonNull
  public final ShapeableImageView minusImage;

  @NonNull
  public final ShapeableImageView plusImage;

  @NonNull
  public final TextView totalDaysText;

  public HolidayCounterBinding(@NonNull ConstraintLayout root, @NonNull TextView daysText,
      @NonNull TextView holidayTypeText, @NonNull ShapeableImageView minusImage,
      @NonNull ShapeableImageView plusImage, @NonNull TextView totalDaysText) {
    this.root = root;
    this.daysText = daysText;
    this.holidayTypeText = holidayTypeText;
    this.minusImage = minusImage;
    this.plusImage = plusImage;
    this.totalDaysText = totalDaysText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static HolidayCounterBinding bind(@NonNull View rootView) {
    int id;
    // All lookups share one exit: a null result breaks out with id set to that lookup. So a
    // missing plusImageView means totalDaysTextView is never searched, and plusImageView is the ID
    // named in the error.
    missingId: {
      id = R.id.daysTextView;
      TextView daysText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daysText == null) {
        break missingId;
      }

      id = R.id.holidayTypeTextView;
      TextView holidayTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (holidayTypeText == null) {
        break missingId;
      }

      id = R.id.minusImageView;
      ShapeableImageView minusImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (minusImage == null) {
        break missingId;
      }

      id = R.id.plusImageView;
      ShapeableImageView plusImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (plusImage == null) {
        break missingId;
      }

      id = R.id.totalDaysTextView;
      TextView totalDaysText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalDaysText == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root of the wrong type
      // surfaces as ClassCastException rather than the missing-view error.
      return new HolidayCounterBinding((ConstraintLayout) rootView, daysText, holidayTypeText,
          minusImage, plusImage, totalDaysText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
