/*
 * Gives typed access to an error panel: a LinearLayout root with an error text view and an
 * SSButton for retrying. bind looks up the text first and the button second. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorMessageBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView errorMessageTextView;

  public final SSButton retryButton;

  public ErrorMessageBinding(LinearLayout rootLayout, TextView errorMessageTextView,
      SSButton retryButton) {
    this.rootLayout = rootLayout;
    this.errorMessageTextView = errorMessageTextView;
    this.retryButton = retryButton;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static ErrorMessageBinding bind(View rootView) {
    // viewId tracks the lookup in progress. If the text view is missing, the button is never
    // searched for and the message names error_message_text_view.
    int viewId = R.id.error_message_text_view;
    TextView errorMessageTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_message_text_view);
    if (errorMessageTextView != null) {
      viewId = R.id.retry_button;
      SSButton retryButton = (SSButton) ViewBindings.findChildViewById(rootView, R.id.retry_button);
      if (retryButton != null) {
        // The root is cast to LinearLayout only after both children are found.
        return new ErrorMessageBinding((LinearLayout) rootView, errorMessageTextView, retryButton);
      }
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
