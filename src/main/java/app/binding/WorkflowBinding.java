/*
 * Holds a workflow screen's views: a frame layout root, a title text, a nested progress binding, a
 * container frame and the workflow view. All of them are passed in ready-made, and getRoot returns
 * the root frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.zalvitia.smartstaff.ui.calculator.view.WorkflowView;

import app.binding2.ProgressBinding;
import androidx.viewbinding.ViewBinding;

public final class WorkflowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ProgressBinding contentBlock;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WorkflowView workflowView;

  /**
   * root and container are both FrameLayouts, so swapping them in a call still compiles but binds
   * the wrong views.
   */
  public WorkflowBinding(@NonNull FrameLayout root, @NonNull TextView titleText,
      @NonNull ProgressBinding contentBlock, @NonNull FrameLayout container,
      @NonNull WorkflowView workflowView) {
    this.root = root;
    this.titleText = titleText;
    this.contentBlock = contentBlock;
    this.container = container;
    this.workflowView = workflowView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
