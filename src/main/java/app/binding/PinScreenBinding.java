/*
 * Holds the views of a PIN entry screen: a ConstraintLayout root with an avatar, title and
 * subtitle text, a cancel button, an IndicatorDots view, a PinLockView and a constraint Group.
 * Every reference comes in through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.imageview.ShapeableImageView;


import ru.zalvitia.smartstaff.customview.pinlockview.IndicatorDots;
import ru.zalvitia.smartstaff.customview.pinlockview.PinLockView;
import androidx.viewbinding.ViewBinding;

public final class PinScreenBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final ShapeableImageView avatar;

  public final TextView titleText;

  public final AppCompatButton cancelButton;

  public final IndicatorDots indicatorDots;

  public final PinLockView pinLockView;

  /**
   * A ConstraintLayout Group applies visibility changes to all the views it references, so
   * toggling it shows or hides them together.
   */
  public final Group pinGroup;

  public final TextView subtitleText;

  public PinScreenBinding(ConstraintLayout rootLayout, ShapeableImageView avatar,
      TextView titleText, AppCompatButton cancelButton, IndicatorDots indicatorDots,
      PinLockView pinLockView, Group pinGroup, TextView subtitleText) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.titleText = titleText;
    this.cancelButton = cancelButton;
    this.indicatorDots = indicatorDots;
    this.pinLockView = pinLockView;
    this.pinGroup = pinGroup;
    this.subtitleText = subtitleText;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
