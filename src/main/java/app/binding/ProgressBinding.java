/*
 * Binds a LinearLayout that must contain a Lottie animation view with id progressBar. bind throws
 * a NullPointerException naming that id if the child is missing. The returned holder keeps only
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;


import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public ProgressBinding(LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static ProgressBinding bind(View rootView) {
    // The root is cast before the child lookup, so a root of the wrong type fails with a
    // ClassCastException even when progressBar is present.
    LinearLayout rootLayout = (LinearLayout) rootView;

    LottieAnimationView progressBar = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.progressBar);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.progressBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ProgressBinding(rootLayout);
  }
}
