/*
 * Shows an operation's document as a vertical list of rendered pages, with a toolbar and action
 * buttons. checkPrerequisites binds the views from rootView. setupContent and initialiseViews set
 * visibility, title and button handlers from the view model state, and initialiseViews also
 * requests page 0 and observes the page-count LiveData. PagesAdapter reads that LiveData to decide
 * how many rows exist and whether a bound row's page is rendered now or requested from the view
 * model, so pages are fetched one position past the loaded count.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;

public final class DSSDocumentFragment extends BaseDssFragment<DSSOperationViewModel> {
	private static final String COMPONENT_NAME = "DSSDocumentFragment";
	public static final int NONE = 0;
	public Toolbar toolbar;
	public AppCompatImageView questionIcon;
	public View buttonsLayout;
	public ProgressBar progressBar;
	public RecyclerView pagesView;
	public AppCompatTextView confirmButton;
	public AppCompatTextView declineButton;
	public PagesAdapter pagesAdapter;

	@Override
	public final int getEnterAnimation() {
		// Without an Appearance, AnimRes.nothing is returned for both colors.
		return (_MyDssCore.getAppearance() != null) ? _MyDssCore.getAppearance().animations.screenEnterAnimation.enterAnim : AnimRes.nothing;
	}

	@Override
	public final int getExitAnimation() {
		// Mirrors getEnterAnimation: with no Appearance set, AnimRes.nothing is used.
		return (_MyDssCore.getAppearance() != null) ? _MyDssCore.getAppearance().animations.screenExitAnimation.exitAnim : AnimRes.nothing;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view to the container itself.
		return inflater.inflate(core.fragmentIds.documentFragment, container,false);
	}

	@Override
	public final void initialiseViews() {
		// Only states 3 and 2 are handled; in any other state the title, buttons and question icon
		// keep what setupContent or the layout gave them, while the navigation icon and page
		// loading below still run.
		if (this.viewModel.getState() == 3) {
			// Null or empty document info falls back to the generic view-operation title.
			if (viewModel.currentDocument.documentInfo != null &&
				!viewModel.currentDocument.documentInfo.isEmpty()) {
				this.toolbar.setTitle(viewModel.currentDocument.documentInfo);
			} else {
				this.toolbar.setTitle(StringIds.dsssdk_title_view_operation);
			}
			this.questionIcon.setVisibility(View.GONE);
			// In operation mode the whole button row is hidden; otherwise a single sign button is
			// shown and the decline button is removed.
			if (viewModel.operationMode) {
				buttonsLayout.setVisibility(View.GONE);
			} else {
				buttonsLayout.setVisibility(View.VISIBLE);
				this.confirmButton.setText(StringIds.dsssdk_action_sign);
				this.confirmButton.setOnClickListener(new ClickHandler(this, 0));
				this.declineButton.setVisibility(View.GONE);
			}
		} else if (this.viewModel.getState() == 2) {
			this.toolbar.setTitle(null);
			// This visibility is replaced just below by whether the view model has any captions.
			this.questionIcon.setVisibility(View.VISIBLE);
			this.buttonsLayout.setVisibility(View.VISIBLE);
			this.confirmButton.setText(StringIds.dsssdk_action_confirm_operation);
			this.confirmButton.setOnClickListener(v -> {
				// confirmed is set before confirmOperation, so the flag is already true when the
				// view model runs it.
				viewModel.confirmed = true;
				viewModel.confirmOperation();
			});
			this.declineButton.setOnClickListener(v -> viewModel.showDeclineDialog());
			if (!viewModel.getCaptions().isEmpty()) {
				this.questionIcon.setVisibility(View.VISIBLE);
				
				this.questionIcon.setOnClickListener(new FragmentClickHandler(this, 0));
			} else {
				this.questionIcon.setVisibility(View.GONE);
			}
		}
		this.toolbar.setNavigationIcon(DrawableIds.dsssdk_icon_back);
		
		this.toolbar.setNavigationOnClickListener(new BackButtonClickListener(this));
		// The list stays hidden behind the progress bar and any previous adapter is dropped before
		// page 0 is requested. The observer is bound to the view lifecycle, so it is removed when
		// the view is destroyed rather than when the fragment is.
		progressBar.setVisibility(View.VISIBLE);
		pagesView.setVisibility(View.GONE);
		pagesAdapter = null;
		viewModel.loadPage(0);
		
		viewModel.getPageCountLiveData().observe(getViewLifecycleOwner(), new PageCountObserver(this));
	}

	@Override
	public final callbacks.OperationResult checkPrerequisites() {
		// If a view found by one of these ids has an unexpected type, the cast throws
		// ClassCastException, which is reported as result code 41 instead of crashing; otherwise
		// mapViews decides the result.
		try {
			this.toolbar = (Toolbar) rootView.findViewById(IdRes.dsssdk_toolbar);
						
			this.questionIcon = (AppCompatImageView) rootView.findViewById(IdRes.dsssdk_icon_question);
			this.progressBar = (ProgressBar) rootView.findViewById(IdRes.dsssdk_document_progress_bar);
			this.buttonsLayout = rootView.findViewById(IdRes.dsssdk_buttons_layout);
			this.pagesView = (RecyclerView) rootView.findViewById(IdRes.dsssdk_recycler_view_pages);
			this.confirmButton = (AppCompatTextView) rootView.findViewById(IdRes.dsssdk_button_confirm_operation);
			this.declineButton = (AppCompatTextView) rootView.findViewById(IdRes.dsssdk_button_decline_operation);
		} catch (ClassCastException exception) {
			DssLog.exception("DSSDocumentFragment", "Error custom mapping view", exception);
			return new callbacks.OperationResult(null, 41);
		}
		return mapViews(toolbar, questionIcon, progressBar, buttonsLayout,
			pagesView, confirmButton, declineButton);
	}

	@Override
	public final void setupContent() {
		this.toolbar.setVisibility(View.VISIBLE);
		this.pagesView.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.GONE);
		this.buttonsLayout.setVisibility(View.VISIBLE);
		this.confirmButton.setVisibility(View.VISIBLE);
		this.declineButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void applyAppearance(Appearance appearance) {
		appearance.applyToolbar(this.toolbar);
		Appearance.applyIcon(this.questionIcon, appearance.icons.questionIcon);
		appearance.applyProgressTint(this.progressBar, appearance.colors.dividerColor);
		appearance.applyTextButton(this.confirmButton, appearance.buttons.primaryButton);
		appearance.applyTextButton(this.declineButton, appearance.buttons.outlineButton);
	}


	/**
	 * Holds one page row: the zoomable page image, its loading spinner and a separator view.
	 */
	public static final class PageViewHolder extends RecyclerView.ViewHolder {
		public final PhotoView pageImage;
		public final ProgressBar loader;
		public final View separator;

		public PageViewHolder(View view) {
			super(view);
			pageImage = (PhotoView) view.findViewById(IdRes.dsssdk_image_pdf_page);
			loader = (ProgressBar) view.findViewById(IdRes.dsssdk_page_loader);
			separator = view.findViewById(IdRes.dsssdk_view_pdf_page_separator);
		}
	}

	public final class PagesAdapter extends  RecyclerView.Adapter {
		/**
		 * Caches the last count returned, so getItemCount can still answer when the current
		 * document is null.
		 */
		public int pageCount = 0;
		public final DSSOperationViewModel viewModel = DSSDocumentFragment.this.viewModel;

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View viewItem = inflater.inflate(
				core.itemIds.documentPageItem,
				parent, false);
			
			return new PageViewHolder(viewItem);
		}

		@Override
		public final int getItemCount() {
			if (viewModel.currentDocument == null) {
				DssLog.debug(COMPONENT_NAME, "CurrentDocument is null");
				return pageCount;
			}
			Integer lPageCount = viewModel.getPageCountLiveData().getValue();
			int overallPageCount = viewModel.getPageCount();
			// Exposes one row more than the loaded count, so binding that extra row requests the
			// next page, capped at the document's total: 3 loaded of 10 gives 4 rows, 10 of 10
			// gives 10, and no value yet gives 0.
			pageCount = Math.min(lPageCount == null? 0 : lPageCount + 1, overallPageCount);
			return pageCount;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			PageViewHolder pageHolder = (PageViewHolder) holder;
			// The image is hidden and the spinner shown first, so a recycled row does not show its
			// previous page while this one is pending.
			pageHolder.pageImage.setVisibility(View.INVISIBLE);
			pageHolder.loader.setVisibility(View.VISIBLE);
			if (viewModel.currentDocument == null) {
				DssLog.debug(COMPONENT_NAME, "CurrentDocument is null");
				return;
			}
			
			Integer lPageCount = viewModel.getPageCountLiveData().getValue();
			PhotoView pageImage = pageHolder.pageImage;
			// Positions below the loaded count are rendered by a task posted to the image view;
			// the extra row from getItemCount triggers loadPage instead. With 3 loaded, positions
			// 0 to 2 render and position 3 loads.
			if (lPageCount != null && lPageCount > position) {
				DssLog.debug(COMPONENT_NAME, "Page at position " +
					position + " has been already loaded");
				
				// Zoom steps of 1x, 2x and 4x are set again on every bind because rows are
				// recycled.
				pageImage.setScaleLevels(1.0F, 2.0F, 4.0F);
				
				pageImage.post(new PdfPageRenderTask(this, pageHolder, position));
			} else {
				DssLog.debug(COMPONENT_NAME, "Page at position " +
					position + " not yet loaded, loading");
				viewModel.loadPage(position);
			}
			// Tint and backgrounds are applied on every bind, including the loading path, and
			// skipped when no Appearance is set.
			Appearance appearance = _MyDssCore.getAppearance();
			if (appearance != null) {
				appearance.applyProgressTint(pageHolder.loader, appearance.colors.dividerColor);
				appearance.applyBackground(pageImage, appearance.colors.backgroundColor);
				appearance.applyBackground(pageHolder.separator, appearance.colors.mutedColor);
			}
		}
	}
}
