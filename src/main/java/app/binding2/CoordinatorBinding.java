/*
 * Holds references to the views of a scrollable screen built around a CoordinatorLayout, a
 * NestedScrollView, a GifView and several text and image views. There is no bind method: the one
 * constructor stores each argument unchanged, and getRoot returns the FrameLayout passed as root.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.giphy.sdk.ui.views.GifView;

import androidx.viewbinding.ViewBinding;

public final class CoordinatorBinding implements ViewBinding {

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final GifView gifView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  public CoordinatorBinding(@NonNull FrameLayout root, @NonNull NestedScrollView scrollView,
                            @NonNull FrameLayout container, @NonNull TextView title,
                            @NonNull TextView subtitle, @NonNull CoordinatorLayout coordinator,
                            @NonNull LinearLayout content, @NonNull GifView gifView,
                            @NonNull TextView caption, @NonNull ImageView icon,
                            @NonNull TextView description) {
    this.root = root;
    this.scrollView = scrollView;
    this.container = container;
    this.title = title;
    this.subtitle = subtitle;
    this.coordinator = coordinator;
    this.content = content;
    this.gifView = gifView;
    this.caption = caption;
    this.icon = icon;
    this.description = description;
  }

  @NonNull
  @Override
  public View getRoot() {
    // Returns the outer FrameLayout, not coordinator or scrollView, so callers attaching this
    // binding to a parent get the whole screen.
    return root;
  }
}
