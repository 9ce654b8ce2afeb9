/*
 * Holds references to a ConstraintLayout-rooted player layout: a GifView, a GPHVideoPlayerView,
 * three text views, an action row, a footer, a button and two images. It has no bind method: the
 * constructor stores its twelve arguments as given, and getRoot returns root.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.ui.views.GPHVideoPlayerView;
import com.giphy.sdk.ui.views.GifView;

import androidx.viewbinding.ViewBinding;

public final class VideoPlayerBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GifView gifView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final Button button;

  /**
   * Passed eleventh to the constructor, between button and badge, so call sites must follow that
   * order.
   */
  @NonNull
  public final GPHVideoPlayerView videoPlayer;

  @NonNull
  public final ImageView badge;

  /**
   * Same-typed parameters, such as the three ConstraintLayouts or three TextViews, can be swapped
   * without a compile error and then bind the wrong views.
   */
  public VideoPlayerBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull GifView gifView,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull LinearLayout actions,
      @NonNull ImageView icon, @NonNull TextView caption, @NonNull ConstraintLayout footer,
      @NonNull Button button, @NonNull GPHVideoPlayerView videoPlayer,
      @NonNull ImageView badge) {
    this.root = root;
    this.container = container;
    this.gifView = gifView;
    this.title = title;
    this.subtitle = subtitle;
    this.actions = actions;
    this.icon = icon;
    this.caption = caption;
    this.footer = footer;
    this.button = button;
    this.videoPlayer = videoPlayer;
    this.badge = badge;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
