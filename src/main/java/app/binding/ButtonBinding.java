/*
 * Pairs a linear layout root with a custom button view; both are set once in the constructor, and
 * getRoot returns the linear layout rather than the button.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;

public final class ButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SSButton buttonView;

  public ButtonBinding(@NonNull LinearLayout root, @NonNull SSButton buttonView) {
    this.root = root;
    this.buttonView = buttonView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
