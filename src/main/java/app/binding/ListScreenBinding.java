/*
 * Binds a list screen under a ConstraintLayout root: a toolbar, a RecyclerView and three nested
 * bindings named for progress, error and empty states. The constructor only stores references. Its
 * parameter order differs from field order, with recyclerView second and toolbar last, so
 * arguments must follow the signature and not the field list.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.ProgressBinding;
import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ProgressBinding bodyBinding;

    public final ErrorStateBinding errorState;

    public final RecyclerView recyclerView;

    public final ListEmptyBinding emptyState;

    public final Toolbar toolbar;

    public ListScreenBinding(ConstraintLayout rootView,
                     RecyclerView recyclerView,
                     ErrorStateBinding errorState, ProgressBinding bodyBinding,
                     ListEmptyBinding emptyState, Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.errorState = errorState;
        this.bodyBinding = bodyBinding;
        this.emptyState = emptyState;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
