/*
 * Holds the views of a paged list screen: a TouchConstraintLayout root and a second
 * TouchConstraintLayout for the item list. It also holds a toolbar with its nested
 * SharedIncludeBinding, a search EditText, a SwipeRefreshLayout, a PagingFlowRecyclerView, an
 * empty-state LinearLayout and a remove-filters view. All are supplied to the constructor; nothing
 * is looked up here.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.zalvitia.smartstaff.databinding.SharedIncludeBinding;

import ru.zalvitia.smartstaff.core.customview.intercept_clickable_layout.TouchConstraintLayout;
import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingFlowRecyclerView;
import androidx.viewbinding.ViewBinding;

public final class PagingScreenBinding implements ViewBinding {
  public final TouchConstraintLayout rootLayout;

  public final SharedIncludeBinding toolbarBinding;

  public final LinearLayout emptyView;

  public final TouchConstraintLayout itemsList;

  public final Toolbar toolbar;

  public final PagingFlowRecyclerView recyclerView;

  public final View removeFiltersBtn;

  public final EditText searchField;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * rootLayout and itemsList share a type, so passing them in the wrong order still compiles;
   * removeFiltersBtn is typed only as View.
   */
  public PagingScreenBinding(TouchConstraintLayout rootLayout, SharedIncludeBinding toolbarBinding,
      LinearLayout emptyView, TouchConstraintLayout itemsList, Toolbar toolbar,
      PagingFlowRecyclerView recyclerView, View removeFiltersBtn, EditText searchField,
      SwipeRefreshLayout refreshLayout) {
    this.rootLayout = rootLayout;
    this.toolbarBinding = toolbarBinding;
    this.emptyView = emptyView;
    this.itemsList = itemsList;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.removeFiltersBtn = removeFiltersBtn;
    this.searchField = searchField;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
