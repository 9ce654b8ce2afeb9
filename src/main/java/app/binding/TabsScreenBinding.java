/*
 * Binds a tabbed screen under a LinearLayout root: a MaterialToolbar, a TabLayout, a ViewPager2, a
 * divider view and two nested bindings, TabContentBinding and ProgressBinding. The constructor
 * stores its arguments unchanged. Its order is divider, tabContent, bodyBinding, tabLayout,
 * toolbar, pager, which does not follow the field order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.binding2.ProgressBinding;
import androidx.viewbinding.ViewBinding;

public final class TabsScreenBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final View divider;

    public final ProgressBinding bodyBinding;

    public final TabLayout tabLayout;

    public final ViewPager2 pager;

    public final TabContentBinding tabContent;

    public final MaterialToolbar toolbar;

    public TabsScreenBinding(LinearLayout rootView, View divider,
                             TabContentBinding tabContent, ProgressBinding bodyBinding,
                             TabLayout tabLayout, MaterialToolbar toolbar,
                             ViewPager2 pager) {
        this.rootView = rootView;
        this.divider = divider;
        this.tabContent = tabContent;
        this.bodyBinding = bodyBinding;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.pager = pager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
