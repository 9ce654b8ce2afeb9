/*
 * Binds a MotionLayout screen with a collapsing toolbar: a close button, two title and two
 * subtitle texts, a content and a footer RecyclerView, and frames for error, loading and footer.
 * bind looks up each child by ID in a fixed order and jumps to a single error path on the first
 * miss. It reuses the root MotionLayout for two fields. Field names differ from the layout IDs;
 * for example, closeButton comes from motion_toolbar_close and titleText from
 * motion_toolbar_title.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;

public final class CollapsingMotionBinding implements ViewBinding {
  public final MotionLayout rootLayout;

  public final FrameLayout errorLayout;

  public final FrameLayout layoutFooter;

  public final FrameLayout loadingLayout;

  public final ImageView closeButton;

  public final TextView subtitleText;

  public final TextView subtitle2Text;

  public final TextView titleText;

  public final TextView title2Text;

  /**
   * When built by bind this is the same object as rootLayout, since both are filled from the one
   * cast root.
   */
  public final MotionLayout motionContainer;

  public final RecyclerView rvContent;

  public final RecyclerView rvFooter;

  public CollapsingMotionBinding(
      MotionLayout rootLayout, FrameLayout errorLayout, FrameLayout layoutFooter,
      FrameLayout loadingLayout, ImageView closeButton, TextView subtitleText,
      TextView subtitle2Text, TextView titleText, TextView title2Text,
      MotionLayout motionContainer, RecyclerView rvContent, RecyclerView rvFooter) {
    this.rootLayout = rootLayout;
    this.errorLayout = errorLayout;
    this.layoutFooter = layoutFooter;
    this.loadingLayout = loadingLayout;
    this.closeButton = closeButton;
    this.subtitleText = subtitleText;
    this.subtitle2Text = subtitle2Text;
    this.titleText = titleText;
    this.title2Text = title2Text;
    this.motionContainer = motionContainer;
    this.rvContent = rvContent;
    this.rvFooter = rvFooter;
  }

  /**
   * Narrows the return type to MotionLayout, so callers can drive transitions without casting.
   */
  @Override
  public MotionLayout getRoot() {
    return rootLayout;
  }

  /**
   * Returns a binding for rootView, which must be a MotionLayout, or throws NullPointerException
   * naming the first required ID that was not found.
   */
  public static CollapsingMotionBinding bind(View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break here carries the ID that failed.
    missingId: {
      id = R.id.errorLayout;
      FrameLayout errorLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.layoutFooter;
      FrameLayout layoutFooter = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.motion_toolbar_close;
      ImageView motionToolbarClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (motionToolbarClose == null) {
        break missingId;
      }

      // Required like the other views: a null result sends bind to the error path.
      id = R.id.motion_toolbar_shadow;
      MaterialCardView motionToolbarShadow =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (motionToolbarShadow == null) {
        break missingId;
      }

      id = R.id.motion_toolbar_subtitle;
      TextView motionToolbarSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (motionToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.motion_toolbar_subtitle2;
      TextView motionToolbarSubtitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (motionToolbarSubtitle2 == null) {
        break missingId;
      }

      id = R.id.motion_toolbar_title;
      TextView motionToolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (motionToolbarTitle == null) {
        break missingId;
      }

      id = R.id.motion_toolbar_title2;
      TextView motionToolbarTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (motionToolbarTitle2 == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a MotionLayout throws
      // ClassCastException before rvContent is searched, while an earlier missing view still gives
      // the NullPointerException.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = R.id.rvContent;
      RecyclerView rvContent = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rvFooter;
      RecyclerView rvFooter = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFooter == null) {
        break missingId;
      }

      // motionLayout fills both rootLayout and motionContainer; the text arguments follow the
      // constructor's order: close first, then subtitle, subtitle2, title and title2.
      return new CollapsingMotionBinding(motionLayout, errorLayout, layoutFooter, loadingLayout,
          motionToolbarClose, motionToolbarSubtitle, motionToolbarSubtitle2, motionToolbarTitle,
          motionToolbarTitle2, motionLayout, rvContent, rvFooter);
    }
    // Turns the failing integer id into its resource name, so the exception message identifies the
    // layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
