/*
 * Binds a participant form: a constraint layout root with an add-participant row, an address
 * field, a comment input layout, an image picker with its caption, a divider and a participants
 * caption. bind resolves children by ID in a fixed order and requires each to be present before it
 * builds the binding. The first absent ID ends the search with a NullPointerException naming it.
 * The constructor takes the eight stored views directly and does no lookups.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParticipantFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout addParticipantLayout;

  @NonNull
  public final TextInputEditText addressEditText;

  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final ShapeableImageView chooseImage;

  @NonNull
  public final AppCompatTextView chooseImageText;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView participantsText;

  /**
   * chooseImage and chooseImageText come before commentLayout in this signature, unlike the field
   * order, so positional callers must follow the parameters, not the fields.
   */
  public ParticipantFormBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout addParticipantLayout, @NonNull TextInputEditText addressEditText,
      @NonNull ShapeableImageView chooseImage, @NonNull AppCompatTextView chooseImageText,
      @NonNull TextInputLayout commentLayout, @NonNull View divider,
      @NonNull AppCompatTextView participantsText) {
    this.root = root;
    this.addParticipantLayout = addParticipantLayout;
    this.addressEditText = addressEditText;
    this.chooseImage = chooseImage;
    this.chooseImageText = chooseImageText;
    this.commentLayout = commentLayout;
    this.divider = divider;
    this.participantsText = participantsText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ParticipantFormBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, so when a lookup returns null the break leaves the failing ID for
    // the message. For example, if the earlier views are found but commentTextInputLayout is
    // absent, id holds that ID and divider2 and later IDs are never searched.
    missingId: {
      id = R.id.addParticipantLayout;
      LinearLayout addParticipantLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addParticipantLayout == null) {
        break missingId;
      }

      id = R.id.addressEditText;
      TextInputEditText addressEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.chooseImageImageView;
      ShapeableImageView chooseImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (chooseImage == null) {
        break missingId;
      }

      id = R.id.chooseImageLayout;
      LinearLayout imageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.chooseImageTextView;
      AppCompatTextView chooseImageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (chooseImageText == null) {
        break missingId;
      }

      id = R.id.commentTextInputLayout;
      TextInputLayout commentLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.participantsTextView;
      AppCompatTextView participantsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (participantsText == null) {
        break missingId;
      }

      id = R.id.settingsTextView;
      AppCompatTextView settingsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root cast here throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ParticipantFormBinding((ConstraintLayout) rootView, addParticipantLayout,
          addressEditText, chooseImage, chooseImageText, commentLayout, divider, participantsText);
    }
    // getResourceName converts the numeric ID into its full resource name, which is appended to
    // the fixed prefix to form the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
