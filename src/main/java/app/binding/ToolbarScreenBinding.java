/*
 * Groups a ConstraintLayout screen's views: top and bottom FrameLayout containers, an image, a
 * toolbar, and two nested bindings for the content and loading states. It has no bind method, so
 * the caller builds both nested bindings and passes every view to the constructor; getRoot returns
 * the ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;

public final class ToolbarScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding: its inner views are reached through it, not as fields of this class.
   */
  @NonNull
  public final ContentStateBinding contentState;

  @NonNull
  public final ProgressBinding loadingState;

  @NonNull
  public final FrameLayout bottomContainer;

  public ToolbarScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout topContainer, @NonNull ImageView imageView,
      @NonNull Toolbar toolbar, @NonNull ContentStateBinding contentState,
      @NonNull ProgressBinding loadingState, @NonNull FrameLayout bottomContainer) {
    this.rootView = rootView;
    this.topContainer = topContainer;
    this.imageView = imageView;
    this.toolbar = toolbar;
    this.contentState = contentState;
    this.loadingState = loadingState;
    this.bottomContainer = bottomContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
