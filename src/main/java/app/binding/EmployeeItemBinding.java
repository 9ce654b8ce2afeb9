/*
 * Gives typed access to an employee row: a LinearLayout root holding an image and two text views,
 * one for the login and one for the name. bind casts the root, then looks up the image, login and
 * name by ID in that order. The first missing one stops the sequence, and the shared error path
 * throws a NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class EmployeeItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView employeeImage;

  @NonNull
  public final TextView employeeLogin;

  @NonNull
  public final TextView employeeName;

  public EmployeeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView employeeImage, @NonNull TextView employeeLogin,
      @NonNull TextView employeeName) {
    this.rootView = rootView;
    this.employeeImage = employeeImage;
    this.employeeLogin = employeeLogin;
    this.employeeName = employeeName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even if all the children exist.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.employeeImageView;
      ShapeableImageView employeeImage =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (employeeImage == null) {
        break missingId;
      }

      id = R.id.employeeLoginTextView;
      TextView employeeLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (employeeLogin == null) {
        break missingId;
      }

      id = R.id.employeeNameTextView;
      TextView employeeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      return new EmployeeItemBinding(root, employeeImage, employeeLogin, employeeName);
    }
    // If employeeLoginTextView is absent, id was last set to that ID, so the message names it and
    // the name lookup is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
