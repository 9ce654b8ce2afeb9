/*
 * Binds each document of an operation to a list row. Each row has an HTML snippet in a WebView, a
 * details button or a menu icon depending on which views of the document are available, and an
 * optional selection checkbox. The adapter reads the owning DSSOperationFragment's view model to
 * decide whether selection is offered, and styles each row from the global Appearance when one is
 * set. Clicks go to listener objects built with this adapter and the row's document.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;


public final class DocumentsAdapter
	extends BaseListAdapter
{
	/**
	 * Looks up a row's views by id. The locals start as null, so each final field gets exactly one
	 * assignment even when a cast fails partway through.
	 */
	public static final class DocumentViewHolder
		extends BaseViewHolder
	{

		public final View checkContainer;
		public final CheckBox documentCheckBox;
		public final AppCompatImageView menuIcon;
		public final AppCompatTextView moreDetailsButton;
		public final WebView webView;

		public DocumentViewHolder(View view)
		{
			super(view);
			WebView webView = null;
			AppCompatTextView moreDetailsButton = null;
			AppCompatImageView menuIcon = null;
			CheckBox documentCheckBox = null;
			View checkContainer = null;
			try
			{
				webView = (WebView)view.findViewById(IdRes.dsssdk_webview_document);
				moreDetailsButton = (AppCompatTextView)view.findViewById(IdRes.dsssdk_document_button_more_details);
				menuIcon = (AppCompatImageView)view.findViewById(IdRes.dsssdk_icon_menu);
				documentCheckBox = (CheckBox)view.findViewById(IdRes.dsssdk_checkbox_document);
				checkContainer = view.findViewById(IdRes.dsssdk_layout_check_document);
			}
			catch (ClassCastException classcastexception)
			{
				DssLog.exception("DSSDocumentsAdapter", "Error custom mapping view", classcastexception);
				viewsFound = false;
			}
			this.webView = webView;
			this.moreDetailsButton = moreDetailsButton;
			this.menuIcon = menuIcon;
			this.documentCheckBox = documentCheckBox;
			this.checkContainer = checkContainer;
			// The final flag comes from areViewsFound on the fields as assigned, and
			// onBindViewHolder skips any row where it is false.
			viewsFound = areViewsFound(this.webView, this.moreDetailsButton, this.menuIcon, this.documentCheckBox, this.checkContainer);
		}
	}


	public DocumentsAdapter(List<DSSOperation.DSSDocument> list, DSSOperationFragment operationfragment)
	{
		super(list, operationfragment);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder baseviewholder, int i)
	{
		DocumentViewHolder holder = (DocumentViewHolder)baseviewholder;
		// Such a row is only logged and left unbound.
		if (!holder.viewsFound)
		{
			DssLog.error("DSSDocumentsAdapter", "Error custom mapping view: view not found");
			return;
		}
		Appearance appearance = _MyDssCore.getAppearance();
		DSSOperation.DSSDocument dssdocument = (DSSOperation.DSSDocument) items.get(i);
		String snippet = dssdocument.snippet;
		WebView webView = holder.webView;
		// A null snippet hides the WebView entirely.
		if (snippet != null)
		{
			webView.setClickable(false);
			webView.setVisibility(View.VISIBLE);
			// A null encoding means the snippet is not treated as base64; the charset is taken
			// from the MIME type.
			webView.loadData(dssdocument.snippet, "text/html; charset=UTF-8", null);
			try
			{
				// Dark rendering is adjusted only in night mode, and only if the WebView supports it.
				if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
					&& androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.FORCE_DARK))
				{
					androidx.webkit.WebSettingsCompat.setForceDark(webView.getSettings(), androidx.webkit.WebSettingsCompat.FORCE_DARK_ON);
					if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.FORCE_DARK_STRATEGY))
					{
						WebSettings websettings = webView.getSettings();
						// Limits darkening to the page's own dark styling, instead of the browser
						// recoloring the snippet on its own.
						androidx.webkit.WebSettingsCompat.setForceDarkStrategy(websettings, androidx.webkit.WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);
					}
				}
			}
			catch (Exception exception)
			{
				// A failure here is only logged, and the snippet still shows with its default
				// colors.
				DssLog.error("DSSDocumentsAdapter", "Failed to adjust snippet for dark theme");
			}
		} else
		{
			webView.setVisibility(View.GONE);
		}
		// If exactly one of the printable and raw views is available, the details button is shown.
		// If both are available, the menu icon is shown below instead. If neither is available,
		// both controls are hidden.
		if (dssdocument.isPrintableViewAvailable && !dssdocument.isRawViewAvailable || !dssdocument.isPrintableViewAvailable && dssdocument.isRawViewAvailable)
		{
			holder.moreDetailsButton.setVisibility(View.VISIBLE);
			holder.moreDetailsButton.setOnClickListener(new DocumentClickListener(this, dssdocument));
			if (appearance != null)
			{
				appearance.applyTextButton(holder.moreDetailsButton, appearance.buttons.detailsButton);
			}
		} else
		{
			holder.moreDetailsButton.setVisibility(View.GONE);
		}
		if (dssdocument.isPrintableViewAvailable && dssdocument.isRawViewAvailable)
		{
			holder.menuIcon.setVisibility(View.VISIBLE);
			holder.menuIcon.setOnClickListener(new DocumentMenuClickListener(this, dssdocument));
			if (appearance != null)
			{
				Appearance.applyIcon(holder.menuIcon, appearance.icons.menuIcon);
			}
		} else
		{
			holder.menuIcon.setVisibility(View.GONE);
		}
		DSSOperationViewModel viewModel = ((DSSOperationFragment) fragment).viewModel;
		// Selection is offered only in operation mode, with a non-null operation, selection
		// enabled and more than one document; otherwise the checkbox container is hidden.
		if (viewModel.operationMode)
		{
			DSSOperation operation = viewModel.operation;
			if (operation != null && viewModel.selectionEnabled && operation.getDocuments().length > 1)
			{
				holder.checkContainer.setVisibility(View.VISIBLE);
				holder.documentCheckBox.setVisibility(View.VISIBLE);
				// Each bind resets the box to checked and tags it with the document id, so a
				// recycled row does not keep another document's state.
				holder.documentCheckBox.setChecked(true);
				holder.documentCheckBox.setTag(dssdocument.id);
				holder.documentCheckBox.setOnClickListener(new DocumentCheckListener(this, dssdocument, holder));
				if (appearance != null)
				{
					appearance.applyCheckBox(holder.documentCheckBox, appearance.buttons.checkButton);
				}
			} else
			{
				holder.checkContainer.setVisibility(View.GONE);
			}
		} else
		{
			holder.checkContainer.setVisibility(View.GONE);
		}
		// The row and the WebView both get the button color, so the snippet area matches the row
		// background.
		if (appearance != null)
		{
			Appearance.ColorSet colors = appearance.colors;
			Appearance.ColorStyle buttonColor = colors.buttonColor;
			appearance.applyBackground(holder.view, buttonColor);
			appearance.applyBackground(webView, colors.buttonColor);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
	{
		// The row layout id comes from settings.itemIds, so the holder's casts depend on whatever
		// layout that id names.
		return new DocumentViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(settings.itemIds.documentItem, viewgroup, false));
	}

}
