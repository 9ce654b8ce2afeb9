/*
 * Reacts to the number of pages ready in the document fragment's view model. The first positive
 * count hides the progress bar, shows and configures the pages list, and attaches a new
 * PagesAdapter. Later counts refresh the newest ready page and, while more pages are still
 * expected, insert a row after it. The fragment's pagesAdapter field tells the first count apart
 * from later ones.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PageCountObserver implements androidx.lifecycle.Observer {

    public final DSSDocumentFragment fragment;

    public PageCountObserver(DSSDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Integer count = (Integer) obj;
        DSSDocumentFragment fragment = this.fragment;
        // A null or zero count is ignored, so the progress bar stays visible until at least one
        // page is ready.
        if (count != null && count > 0) {
            DssLog.info("DSSDocumentFragment", "Ready to show " + count + " pages");
            final RecyclerView.Adapter pagesAdapter = fragment.pagesAdapter;
            if (pagesAdapter == null) {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.pagesView.setVisibility(View.VISIBLE);
                fragment.pagesView.setLayoutManager(new LinearLayoutManager(fragment.getHostActivity()));
                fragment.pagesView.setHasFixedSize(false);
                RecyclerView.ItemAnimator viewAnim = fragment.pagesView.getItemAnimator();
                // Change animations are switched off, so notifyItemChanged redraws a row without a
                // cross-fade.
                if (viewAnim instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
                    ((androidx.recyclerview.widget.SimpleItemAnimator) viewAnim).setSupportsChangeAnimations(false);
                }

                fragment.pagesAdapter = fragment.new PagesAdapter();
                fragment.pagesView.setAdapter(fragment.pagesAdapter);
            } else {
                // Example: with 10 expected pages, a count of 3 refreshes position 2 and inserts
                // position 3. A count of 10 refreshes position 9 and inserts nothing.
                pagesAdapter.notifyItemChanged(count - 1);
                if (count < fragment.viewModel.getPageCount()) {
                    fragment.pagesAdapter.notifyItemInserted(count);
                }
            }
        }
    }

}
