/*
 * Screen that shows an operation for confirmation or a list of documents to sign.
 * checkPrerequisites looks the views up into fields that initialiseViews, setupContent and
 * applyAppearance then use, so it has to run before them. In operation mode the list holds the
 * operation's documents, or its captions when there are no documents, and confirm and decline are
 * both wired. Outside operation mode the list is viewModel.documentList, the confirm button reads
 * as a sign action, and decline is hidden. The selected-document counter follows a LiveData from
 * the view model.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import callbacks.OperationResult;

public final class DSSOperationFragment extends BaseDssFragment<DSSOperationViewModel> {

	private static final String TAG = "DSSOperationFragment";

	public static final int DEFAULT_STATE = 0;
	public Toolbar toolbar;
	public RecyclerView recyclerView;
	public TextView selectedDocsCount;
	public AppCompatImageView questionIcon;
	public AppCompatTextView confirmButton;
	public AppCompatTextView declineButton;

	@Override
	public final int getEnterAnimation() {
		// With no configured appearance the screen enters with AnimRes.nothing; otherwise the
		// appearance's screen enter animation is used.
		if (_MyDssCore.getAppearance() != null) {
			return _MyDssCore.getAppearance().animations.screenEnterAnimation.enterAnim;
		} else return AnimRes.nothing;
	}

	@Override
	public final int getExitAnimation() {
		// Same fallback as the enter animation, using the appearance's exit animation.
		if (_MyDssCore.getAppearance() != null) {
			return _MyDssCore.getAppearance().animations.screenExitAnimation.exitAnim;
		} else return AnimRes.nothing;
	}

	@Override
	public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		// Passing false keeps the inflated layout detached; whoever calls this attaches the
		// returned view.
		return layoutInflater.inflate(LayoutRes.Fragments.operation, viewGroup, false);
	}

	 @Override
	 public final void initialiseViews() {
		 // TOOLBAR
		 toolbar.setTitle(StringRes.dsssdk_title_view_operation);
		 toolbar.setNavigationIcon(DrawableRes.dsssdk_icon_back);
		 toolbar.setNavigationOnClickListener(new ClickActionListener(this, 0));
		 // CAPTION
		 boolean hasDocuments = viewModel.operationMode && viewModel.operation.getDocuments().length > 0;
		 if (hasDocuments) {
			 // The counter is shown only when selection is enabled and there are at least two
			 // documents. A single document keeps it hidden.
			 boolean thereAreSelectedDocs = viewModel.operation != null && viewModel.selectionEnabled && viewModel.operation.getDocuments().length > 1;
			 if (thereAreSelectedDocs) {
				 selectedDocsCount.setVisibility(View.VISIBLE);
				 // Tied to the view lifecycle owner, so the observer is removed when the view is
				 // destroyed, not the fragment.
				 viewModel.getTotalPagesLiveData().observe(getViewLifecycleOwner(), new SelectedDocsCountObserver(this));
			 } else {
				 selectedDocsCount.setVisibility(View.GONE);
			 }
		 } else {
			 selectedDocsCount.setVisibility(View.GONE);
		 }
		 // DOCUMENT LIST
		 recyclerView.setHasFixedSize(true);
		 recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		 if (viewModel.operationMode) {
			 if (hasDocuments) {
				 // The adapter gets a fixed-size list view over the document array.
				 recyclerView.setAdapter(new DocumentsAdapter(Arrays.asList(viewModel.operation.getDocuments()), this));
				 // With documents present, the question icon appears only if captions also exist,
				 // so they stay reachable through OperationClickListener.
				 if (!viewModel.getCaptions().isEmpty()) {
					 questionIcon.setVisibility(View.VISIBLE);
					 questionIcon.setOnClickListener(new OperationClickListener(this));
				 } else {
					 questionIcon.setVisibility(View.GONE);
				 }
			 } else {
				 // Without documents the captions fill the list themselves. If there are none, the
				 // list gets no adapter and stays empty, which is only logged.
				 if (!viewModel.getCaptions().isEmpty()) {
					 recyclerView.setAdapter(new OperationInfoAdapter(viewModel.getCaptions(), this));
				 } else {
					 DssLog.error(TAG, "Neither documents, nor operation caption are available to show");
				 }
				 // The icon is hidden here because the captions, if any, are already in the list.
				 questionIcon.setVisibility(View.GONE);
			 }
			 confirmButton.setText(StringRes.dsssdk_action_confirm_operation);
			 confirmButton.setOnClickListener(new FragmentClickListener(this, 0));
			 declineButton.setOnClickListener(new DeclineClickListener(this));
		 } else {
			 // A null documentList is replaced on the view model by an empty list, so the adapter
			 // never receives null.
			 if (viewModel.documentList == null) {
				 viewModel.documentList = new ArrayList<>();
			 }
			 recyclerView.setAdapter(new DocumentsAdapter(viewModel.documentList, this));
			 confirmButton.setText(StringRes.dsssdk_action_sign);
			 confirmButton.setOnClickListener(new FeaturesPageClickListener(this, 0));
			 declineButton.setVisibility(View.GONE);
		 }
	 }

	@Override
	public final OperationResult checkPrerequisites() {
		try {
			// findViewById casts to each field's type. A view with a matching id but another class
			// throws ClassCastException, which is reported as result code 41.
			toolbar = rootView.findViewById(IdRes.dsssdk_toolbar);
			questionIcon = rootView.findViewById(IdRes.dsssdk_icon_question);
			selectedDocsCount = rootView.findViewById(IdRes.dsssdk_selected_docs_count);
			recyclerView = rootView.findViewById(IdRes.dsssdk_recyclerView);
			confirmButton = rootView.findViewById(IdRes.dsssdk_button_confirm_operation);
			declineButton = rootView.findViewById(IdRes.dsssdk_button_decline_operation);
		} catch (ClassCastException e) {
			DssLog.exception(TAG, "Error custom mapping view", e);
			return new OperationResult(null, 41);
		}
		// A missing id gives null rather than an exception, so any such nulls reach mapViews.
		return mapViews(toolbar, questionIcon, selectedDocsCount, recyclerView, confirmButton, declineButton);
	}

	@Override
	public final void setupContent() {
		// Makes the content views visible, except the question icon. If initialiseViews has
		// already hidden the counter or decline button, this call undoes that.
		toolbar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.VISIBLE);
		selectedDocsCount.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		declineButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void applyAppearance(Appearance appearance) {
		// Confirm gets the primary style and decline the outline style. The counter TextView is
		// styled as a text button.
		appearance.applyToolbar(toolbar);
		Appearance.applyIcon(questionIcon, appearance.icons.questionIcon);
		Appearance.ButtonSet buttonSet = appearance.buttons;
		appearance.applyTextButton(confirmButton, buttonSet.primaryButton);
		appearance.applyTextButton(declineButton, buttonSet.outlineButton);
		appearance.applyTextButton(selectedDocsCount, buttonSet.textButton);
	}
}
