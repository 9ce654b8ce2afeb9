/*
 * Gives typed access to a forwarded-message block in a ConstraintLayout: the message text, a
 * "from" label and the sender name. bind looks up forwarded_message, forwarded_message_from and
 * forwarded_name in that order and builds the binding only when all three exist. The first absent
 * one ends the lookups and triggers a NullPointerException with its resource name.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class ForwardedMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView forwardedMessage;

  @NonNull
  public final TextView forwardedMessageFrom;

  @NonNull
  public final TextView forwardedName;

  public ForwardedMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView forwardedMessage, @NonNull TextView forwardedMessageFrom,
      @NonNull TextView forwardedName) {
    this.rootView = rootView;
    this.forwardedMessage = forwardedMessage;
    this.forwardedMessageFrom = forwardedMessageFrom;
    this.forwardedName = forwardedName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ForwardedMessageBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds exactly the ID that returned null.
    int id;
    missingId: {
      id = R.id.forwarded_message;
      TextView forwardedMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forwardedMessage == null) {
        break missingId;
      }

      id = R.id.forwarded_message_from;
      TextView forwardedMessageFrom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forwardedMessageFrom == null) {
        break missingId;
      }

      id = R.id.forwarded_name;
      TextView forwardedName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forwardedName == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type throws ClassCastException only after
      // all three children have been found.
      return new ForwardedMessageBinding((ConstraintLayout) rootView, forwardedMessage,
          forwardedMessageFrom, forwardedName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
