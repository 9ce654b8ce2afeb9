/*
 * Binds an empty-state panel made of a LinearLayout root, a reset SSButton, and title and subtitle
 * text views. bind checks the reset button, subtitle and title in that order and throws a
 * NullPointerException naming the first id not found. The empty image is searched for, but it is
 * neither required nor stored.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolidayScheduleEmptyStateBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final SSButton resetButton;

  public final TextView subtitleTextView;

  public final TextView titleTextView;

  public HolidayScheduleEmptyStateBinding(LinearLayout rootLayout, SSButton resetButton,
      TextView subtitleTextView, TextView titleTextView) {
    this.rootLayout = rootLayout;
    this.resetButton = resetButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static HolidayScheduleEmptyStateBinding bind(View rootView) {
    // The empty image is optional, so its absence is not checked.
    ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.empty_image);
    // viewId starts at the first required id. The image lookup above never changes it, so a
    // missing image cannot reach the error message.
    int viewId = R.id.reset_button;
    SSButton resetButton = (SSButton) ViewBindings.findChildViewById(rootView, R.id.reset_button);
    if (resetButton != null) {
      viewId = R.id.subtitle_text_view;
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_text_view);
      if (subtitleTextView != null) {
        viewId = R.id.title_text_view;
        TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text_view);
        if (titleTextView != null) {
          // The root is cast to LinearLayout only once all three required children have been
          // found.
          return new HolidayScheduleEmptyStateBinding((LinearLayout) rootView, resetButton, subtitleTextView, titleTextView);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
