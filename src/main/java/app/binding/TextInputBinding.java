/*
 * Binds a labelled text-input layout: bind looks up a frame layout, two text views, a
 * TextInputEditText and an inner linear layout under a linear-layout root, then hands them to the
 * constructor. Any missing view makes bind throw NullPointerException with that view's resource
 * name, and later views are not checked, so a returned binding always has all five children.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class TextInputBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout clearTextLayout;

  public final TextView vHelperText;

  public final TextView labelTextView;

  public final TextInputEditText textInput;

  public final LinearLayout textInputLayout;

  public TextInputBinding(LinearLayout rootView, FrameLayout clearTextLayout,
      TextView vHelperText, TextView labelTextView, TextInputEditText textInput,
      LinearLayout textInputLayout) {
    this.rootView = rootView;
    this.clearTextLayout = clearTextLayout;
    this.vHelperText = vHelperText;
    this.labelTextView = labelTextView;
    this.textInput = textInput;
    this.textInputLayout = textInputLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static TextInputBinding bind(View rootView) {
    int id;
    // Layout IDs differ from field names: vClearText is stored as clearTextLayout, vLabel as
    // labelTextView, vTextInput as textInput and vTextInputLayout as textInputLayout; only
    // vHelperText keeps its name.
    missingId: {
      id = R.id.vClearText;
      FrameLayout clearTextLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.vClearText);
      if (clearTextLayout == null) {
        break missingId;
      }

      id = R.id.vHelperText;
      TextView vHelperText = (TextView) ViewBindings.findChildViewById(rootView, R.id.vHelperText);
      if (vHelperText == null) {
        break missingId;
      }

      id = R.id.vLabel;
      TextView labelTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.vLabel);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.vTextInput;
      TextInputEditText textInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.vTextInput);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.vTextInputLayout;
      LinearLayout textInputLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.vTextInputLayout);
      if (textInputLayout == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException when the inflated root is
      // another type; this happens only after all five lookups succeed.
      return new TextInputBinding((LinearLayout) rootView, clearTextLayout, vHelperText,
          labelTextView, textInput, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
