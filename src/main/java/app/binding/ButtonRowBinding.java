/*
 * Wraps a LinearLayout root and one SSButton inside it as public fields. There is no bind method,
 * so the caller supplies both views, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;

public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SSButton button;

  public ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull SSButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
