/*
 * Binds a signing panel: a FrameLayout root holding a bottom tools LinearLayout, a main SSButton,
 * a check-box ImageView with its label text, and a sign LinearLayout. bind looks up the five
 * children in that order and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignBinding implements ViewBinding {
  public final FrameLayout rootFrame;

  public final LinearLayout toolsHolder;

  public final SSButton mainButton;

  public final ImageView signCheckBox;

  public final TextView signCheckBoxLabel;

  public final LinearLayout signLayout;

  public SignBinding(FrameLayout rootFrame, LinearLayout toolsHolder, SSButton mainButton,
      ImageView signCheckBox, TextView signCheckBoxLabel, LinearLayout signLayout) {
    this.rootFrame = rootFrame;
    this.toolsHolder = toolsHolder;
    this.mainButton = mainButton;
    this.signCheckBox = signCheckBox;
    this.signCheckBoxLabel = signCheckBoxLabel;
    this.signLayout = signLayout;
  }

  @Override
  public final View getRoot() {
    return rootFrame;
  }

  public static SignBinding bind(View rootView) {
    // Field names are shorter than the ids: toolsHolder is found under bottom_tools_holder, and
    // signCheckBoxLabel under sign_check_box_label_text_view.
    int viewId = R.id.bottom_tools_holder;
    LinearLayout toolsHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottom_tools_holder);
    if (toolsHolder != null) {
      // If the tools holder is missing, this lookup never runs and viewId still names
      // bottom_tools_holder.
      viewId = R.id.main_button;
      SSButton mainButton = (SSButton) ViewBindings.findChildViewById(rootView, R.id.main_button);
      if (mainButton != null) {
        viewId = R.id.sign_check_box;
        ImageView signCheckBox = (ImageView) ViewBindings.findChildViewById(rootView, R.id.sign_check_box);
        if (signCheckBox != null) {
          viewId = R.id.sign_check_box_label_text_view;
          TextView signCheckBoxLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.sign_check_box_label_text_view);
          if (signCheckBoxLabel != null) {
            viewId = R.id.sign_layout;
            LinearLayout signLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sign_layout);
            if (signLayout != null) {
              // The root is cast to FrameLayout only after all five children have been found.
              return new SignBinding((FrameLayout) rootView, toolsHolder, mainButton, signCheckBox, signCheckBoxLabel, signLayout);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
