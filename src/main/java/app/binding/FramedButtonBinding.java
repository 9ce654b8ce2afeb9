/*
 * Pairs a FrameLayout root with its SSButton, set by the constructor; getRoot returns the frame,
 * so callers attach the frame and reach the button through actionButton.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;

public final class FramedButtonBinding implements ViewBinding {
  public final FrameLayout rootLayout;

  public final SSButton actionButton;

  public FramedButtonBinding(
      FrameLayout rootLayout, SSButton actionButton) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
