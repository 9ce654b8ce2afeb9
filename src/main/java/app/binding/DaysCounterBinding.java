/*
 * Binds a days-counter layout: a linear layout root holding a label, a count text, minus and plus
 * views and a next button. Callers either pass ready views to the constructor or call bind with an
 * inflated root. bind looks up each child by ID in a fixed order and stops at the first one that
 * is absent. Once built, the binding only stores references, and getRoot returns the linear
 * layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DaysCounterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView daysCountLabel;

  @NonNull
  public final TextView daysCount;

  @NonNull
  public final View minusImage;

  @NonNull
  public final SSButton nextButton;

  @NonNull
  public final View plusImage;

  public DaysCounterBinding(@NonNull LinearLayout root, @NonNull TextView daysCountLabel,
      @NonNull TextView daysCount, @NonNull View minusImage, @NonNull SSButton nextButton,
      @NonNull View plusImage) {
    this.root = root;
    this.daysCountLabel = daysCountLabel;
    this.daysCount = daysCount;
    this.minusImage = minusImage;
    this.nextButton = nextButton;
    this.plusImage = plusImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DaysCounterBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every lookup jump to one shared error path, and id always holds the
    // ID being looked up, so after a break it names the missing view. For example, if the label
    // and count are found but minus_image_view is absent, id is that ID and next_button is never
    // searched.
    missingId: {
      id = R.id.days_count_label_text_view;
      TextView daysCountLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daysCountLabel == null) {
        break missingId;
      }

      id = R.id.days_count_text_view;
      TextView daysCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (daysCount == null) {
        break missingId;
      }

      id = R.id.minus_image_view;
      View minusImage = ViewBindings.findChildViewById(rootView, id);
      if (minusImage == null) {
        break missingId;
      }

      id = R.id.next_button;
      SSButton nextButton = (SSButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.plus_image_view;
      View plusImage = ViewBindings.findChildViewById(rootView, id);
      if (plusImage == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root of another type fails
      // with ClassCastException rather than the missing-view error.
      return new DaysCounterBinding((LinearLayout) rootView, daysCountLabel, daysCount, minusImage,
          nextButton, plusImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
