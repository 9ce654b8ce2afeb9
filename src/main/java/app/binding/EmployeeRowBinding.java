/*
 * Binds one selectable employee row: a constraint layout root with avatar, name and position
 * texts, a radio button for selection and a vaccination image. bind finds each child by ID in
 * order and returns a binding only if all are present. Otherwise the first missing ID stops the
 * search and becomes the message of a NullPointerException. getRoot returns the constraint layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmployeeRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final MaterialRadioButton selectRadio;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ShapeableImageView vaccinatedImage;

  public EmployeeRowBinding(@NonNull ConstraintLayout root,
      @NonNull ShapeableImageView avatarImage, @NonNull TextView positionText,
      @NonNull MaterialRadioButton selectRadio, @NonNull TextView nameText,
      @NonNull ShapeableImageView vaccinatedImage) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.positionText = positionText;
    this.selectRadio = selectRadio;
    this.nameText = nameText;
    this.vaccinatedImage = vaccinatedImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static EmployeeRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImageView;
      ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.positionTextView;
      TextView positionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      // The root is cast here, after two lookups and before the remaining three. A root that is
      // not a ConstraintLayout therefore throws ClassCastException even when selectRadioButton or
      // later views are missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.selectRadioButton;
      MaterialRadioButton selectRadio = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (selectRadio == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.vaccinatedImageView;
      ShapeableImageView vaccinatedImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (vaccinatedImage == null) {
        break missingId;
      }

      return new EmployeeRowBinding(root, avatarImage, positionText, selectRadio, nameText,
          vaccinatedImage);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, it holds
    // vaccinatedImageView when the four earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
