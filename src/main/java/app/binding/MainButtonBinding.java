/*
 * Binds a FrameLayout that must contain an SSButton with id main_button. If that button is absent,
 * bind throws a NullPointerException naming the id; otherwise it returns a holder for both views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;


import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainButtonBinding implements ViewBinding {
  public final FrameLayout rootFrame;

  public final SSButton mainButton;

  public MainButtonBinding(FrameLayout rootFrame, SSButton mainButton) {
    this.rootFrame = rootFrame;
    this.mainButton = mainButton;
  }

  @Override
  public final View getRoot() {
    return rootFrame;
  }

  public static MainButtonBinding bind(View rootView) {
    SSButton mainButton = (SSButton) ViewBindings.findChildViewById(rootView, R.id.main_button);
    if (mainButton == null) {
      // With only one required child the id is named directly, so no running viewId variable is
      // needed, unlike in the binders that check several views.
      String missingId = rootView.getResources().getResourceName(R.id.main_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MainButtonBinding((FrameLayout) rootView, mainButton);
  }
}
