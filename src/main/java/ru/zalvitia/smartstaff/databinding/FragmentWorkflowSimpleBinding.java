/*
 * Binds the views of one layout to typed fields. bind looks up each child by its resource id under
 * the given root and wraps the loading child in its own binding. It returns the binding only when
 * all four lookups succeed. getRoot hands back the root view, which bind casts to FrameLayout.
 */
package ru.zalvitia.smartstaff.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.ui.calculator.view.WorkflowView;

/** The views of fragment_workflow_simple: the workflow form, the text shown for an empty form, the error container and the loading overlay. */
public final class FragmentWorkflowSimpleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View layoutEmptyWorkflow;

  @NonNull
  public final LayoutWorkflowLoadingBinding loadingLayout;

  @NonNull
  public final FrameLayout workflowErrorLayout;

  @NonNull
  public final WorkflowView workflowView;

  private FragmentWorkflowSimpleBinding(@NonNull FrameLayout rootView, @NonNull View layoutEmptyWorkflow,
      @NonNull LayoutWorkflowLoadingBinding loadingLayout, @NonNull FrameLayout workflowErrorLayout,
      @NonNull WorkflowView workflowView) {
    this.rootView = rootView;
    this.layoutEmptyWorkflow = layoutEmptyWorkflow;
    this.loadingLayout = loadingLayout;
    this.workflowErrorLayout = workflowErrorLayout;
    this.workflowView = workflowView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkflowSimpleBinding bind(@NonNull View rootView) {
    // id holds the id that was set last, and the exception at the end names it:
    // layoutEmptyWorkflow's id when that view is absent, and workflowView's id for any failure
    // after that point.
    int id = R.id.layoutEmptyWorkflow;
    View layoutEmptyWorkflow = ViewBindings.findChildViewById(rootView, id);
    if (layoutEmptyWorkflow != null) {
      id = R.id.workflowView;
      WorkflowView workflowView = ViewBindings.findChildViewById(rootView, id);
      View loadingLayout = ViewBindings.findChildViewById(rootView, R.id.loadingLayout);
      FrameLayout workflowErrorLayout = ViewBindings.findChildViewById(rootView, R.id.workflowErrorLayout);
      if (workflowView != null && loadingLayout != null && workflowErrorLayout != null) {
        // The cast assumes the root passed in is a FrameLayout; a root of another type fails here
        // with ClassCastException.
        return new FragmentWorkflowSimpleBinding((FrameLayout) rootView, layoutEmptyWorkflow,
            LayoutWorkflowLoadingBinding.bind(loadingLayout), workflowErrorLayout, workflowView);
      }
    }
    // Reached when any required view is missing; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
