/*
 * Groups the views of a chat list screen: a toolbar, a content RecyclerView, a LinearLayout with a
 * TextView, and nested error and progress bindings. Every field is @NonNull and set only by the
 * constructor. The constructor's argument order differs from the field order, so callers must
 * match parameters by position, with the toolbar second.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding2.ProgressBinding;

public final class ChatListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Nested bindings for the error and progress states, each giving access to its own views.
   */
  @NonNull
  public final ErrorStateBinding stubError;

  @NonNull
  public final ProgressBinding stubProgress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textView;

  /**
   * The annotations mark every argument non-null for tooling, but nothing here checks that at
   * runtime.
   */
  public ChatListBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView rvContent, @NonNull ErrorStateBinding stubError,
      @NonNull ProgressBinding stubProgress, @NonNull LinearLayout linearLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.stubError = stubError;
    this.stubProgress = stubProgress;
    this.toolbar = toolbar;
    this.linearLayout = linearLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
