/*
 * Gives typed access to a reply preview inside a ConstraintLayout: a preview image, an avatar, and
 * title and subtitle texts. bind looks up six IDs in order: four that become fields, plus a top
 * barrier and a vertical line view that must exist but are not kept. It builds the binding only
 * when all six are found; the first miss throws a NullPointerException naming its ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class ReplyPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView previewImage;

  @NonNull
  public final ShapeableImageView replyAvatar;

  @NonNull
  public final TextView replySubtitle;

  @NonNull
  public final TextView replyTitle;

  public ReplyPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView previewImage, @NonNull ShapeableImageView replyAvatar,
      @NonNull TextView replySubtitle, @NonNull TextView replyTitle) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.replyAvatar = replyAvatar;
    this.replySubtitle = replySubtitle;
    this.replyTitle = replyTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preview_image_view;
      ShapeableImageView previewImage =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.reply_avatar_image_view;
      ShapeableImageView replyAvatar =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (replyAvatar == null) {
        break missingId;
      }

      id = R.id.reply_subtitle_text_view;
      TextView replySubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (replySubtitle == null) {
        break missingId;
      }

      id = R.id.reply_title_text_view;
      TextView replyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (replyTitle == null) {
        break missingId;
      }

      // The barrier and the line below are checked for presence only, so a layout missing either
      // one still fails here even though every exposed view was found.
      id = R.id.top_barrier;
      Barrier topBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.vertical_line_view;
      ImageView verticalLineView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (verticalLineView == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than a missing-ID error.
      return new ReplyPreviewBinding((ConstraintLayout) rootView, previewImage, replyAvatar,
          replySubtitle, replyTitle);
    }
    // If only vertical_line_view is missing, id holds that ID, so the message names the line view
    // rather than any exposed field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
