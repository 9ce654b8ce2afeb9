/*
 * Gives typed access to a LinearLayout list row with a title text, a content text and an image
 * divider. bind finds the three children by ID in turn and builds the binding only if all of them
 * exist; otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class BusinessCalendarItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView businessCalendarTitle;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView divider;

  /**
   * The argument order is divider, root, title, content. bind passes them in that order, so any
   * other caller must match it rather than the field order.
   */
  public BusinessCalendarItemBinding(@NonNull ImageView divider, @NonNull LinearLayout rootView,
      @NonNull TextView businessCalendarTitle, @NonNull TextView content) {
    this.rootView = rootView;
    this.businessCalendarTitle = businessCalendarTitle;
    this.content = content;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessCalendarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.businessCalendarTitleTextView;
      TextView businessCalendarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (businessCalendarTitle == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups pass, so a wrong root type shows up as a
      // ClassCastException, not a missing-ID error.
      return new BusinessCalendarItemBinding(divider, (LinearLayout) rootView,
          businessCalendarTitle, content);
    }
    // id holds the last ID tried, for example R.id.divider when only the divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
