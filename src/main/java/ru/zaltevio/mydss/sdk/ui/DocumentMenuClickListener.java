/*
 * Shows a dropdown options menu for one document, anchored below the tapped view. It plays a click
 * animation, inflates the menu layout configured in the fragment's layout ids, and wires its two
 * items to listeners that share the fragment, the document and the same popup. When an appearance
 * is set, it styles the card and items before showing the popup. Missing or wrongly typed views in
 * a custom layout are logged, and no menu appears.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class DocumentMenuClickListener implements View.OnClickListener {

    public final DocumentsAdapter adapter;
    public final DSSOperation.DSSDocument document;

    public DocumentMenuClickListener(DocumentsAdapter adapter, DSSOperation.DSSDocument document) {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public final void onClick(View view) {
        // The animation resource id passed here is DssDefaults.DEFAULT_VALUE.
        view.startAnimation(AnimationUtils.loadAnimation(adapter.context, DssDefaults.DEFAULT_VALUE));
        DSSOperationFragment fragment = (DSSOperationFragment) adapter.fragment;
        PopupWindow popup = new PopupWindow();
        DssResourceIds core = fragment.core;
        LayoutInflater inflater = fragment.getLayoutInflater();
        int layout = core.layoutIds.documentViewOptionsMenu;
        // The layout is inflated without a parent. Its size therefore comes from the width and
        // height set on the popup below.
        View popupView = inflater.inflate(layout, null);
        CardView cardView;
        TextView itemView;
        TextView itemPrint;
        // A view of the wrong type in a custom layout throws ClassCastException on assignment. The
        // method then returns without showing the menu.
        try {
            cardView = popupView.findViewById(IdRes.dsssdk_card_view_operation_menu);
            itemView = popupView.findViewById(IdRes.dsssdk_menu_item_view_raw_document);
            itemPrint = popupView.findViewById(IdRes.dsssdk_menu_item_view_printable_document);
        } catch (ClassCastException e) {
            DssLog.exception("DSSOperationFragment", "Error custom mapping view", e);
            return;
        }
        // All three views must be present. If any is missing, an error is logged and the popup is
        // never shown.
        if (cardView != null && itemView != null && itemPrint != null) {
            DSSOperation.DSSDocument document = this.document;
            // Both item listeners receive the same popup instance that is shown below.
            itemView.setOnClickListener(new DocumentPopupClickListener(fragment, document, popup));
            itemPrint.setOnClickListener(new PopupDismissListener(fragment, document, popup));
            Appearance appearance = _MyDssCore.getAppearance();
            if (appearance != null) {
                // Without an appearance, the card and items keep the styling from the layout.
                appearance.applyBackground(cardView, appearance.colors.backgroundColor);
                Appearance.ButtonSet buttonSet = appearance.buttons;
                appearance.applyButton(popupView, itemView, buttonSet.secondaryButton);
                appearance.applyButton(popupView, itemPrint, buttonSet.secondaryButton);
            }
            popup.setContentView(popupView);
            // Focusable and outside-touchable are set before showing, and the width matches the
            // parent while the height wraps the two items.
            popup.setFocusable(true);
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(view);
        } else {
            DssLog.error("DSSOperationFragment", "Error custom mapping view: view not found");
        }
    }
}
