/*
 * Binds a mentions panel: a ConstraintLayout root with a divider View and a LimitedRecyclerView.
 * bind requires both children, looking up the divider first, and throws a NullPointerException
 * naming the missing id.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;


import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.core.ui.LimitedRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MentionsBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final ConstraintLayout mainLayout;

  public final View mentionsListDivider;

  public final LimitedRecyclerView mentionsRecyclerView;

  /**
   * Constructor order is root, divider, mainLayout, recycler, which differs from the order in
   * which the fields are declared.
   */
  public MentionsBinding(ConstraintLayout rootLayout, View mentionsListDivider,
      ConstraintLayout mainLayout, LimitedRecyclerView mentionsRecyclerView) {
    this.rootLayout = rootLayout;
    this.mentionsListDivider = mentionsListDivider;
    this.mainLayout = mainLayout;
    this.mentionsRecyclerView = mentionsRecyclerView;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static MentionsBinding bind(View rootView) {
    int viewId = R.id.mentionsListDivider;
    View mentionsListDivider = ViewBindings.findChildViewById(rootView, R.id.mentionsListDivider);
    if (mentionsListDivider != null) {
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      LimitedRecyclerView mentionsRecyclerView = (LimitedRecyclerView) ViewBindings.findChildViewById(rootView, R.id.mentionsRecyclerView);
      if (mentionsRecyclerView != null) {
        // The root is passed twice, so rootLayout and mainLayout refer to the same
        // ConstraintLayout.
        return new MentionsBinding(rootLayout, mentionsListDivider, rootLayout, mentionsRecyclerView);
      }
      // viewId is switched to the recycler id only after that lookup fails. The throw below reads
      // it afterwards, so the message still names the right view.
      viewId = R.id.mentionsRecyclerView;
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
