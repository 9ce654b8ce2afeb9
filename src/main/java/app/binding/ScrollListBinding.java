/*
 * Binds a LinearLayout screen with a toolbar, a header layout, a NestedScrollView, a RecyclerView,
 * an empty-state TextView and a nested ProgressBinding. The constructor stores the views as given.
 * Its parameter order is header, recycler, scroll view, progress, toolbar, then empty text, which
 * differs from field order. The root and header parameters are both LinearLayouts and come first,
 * so swapping them still compiles.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.ProgressBinding;
import androidx.viewbinding.ViewBinding;

public final class ScrollListBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout headerLayout;

    public final ProgressBinding bodyBinding;

    public final RecyclerView recyclerView;

    public final NestedScrollView scrollView;

    public final TextView emptyText;

    public final Toolbar toolbar;

    public ScrollListBinding(LinearLayout rootView, LinearLayout headerLayout,
                             RecyclerView recyclerView, NestedScrollView scrollView,
                             ProgressBinding bodyBinding, Toolbar toolbar,
                             TextView emptyText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.bodyBinding = bodyBinding;
        this.toolbar = toolbar;
        this.emptyText = emptyText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
