/*
 * Click handler for one document row's checkbox. It adds the row's document to the operation
 * fragment's view-model selection or removes it, publishes the new selection size to the
 * total-pages LiveData, and enables the confirm and decline buttons only while at least one
 * document is selected.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import android.view.View;

public final class DocumentCheckListener implements View.OnClickListener {

    public final DocumentsAdapter adapter;
    public final DSSOperation.DSSDocument document;
    public final DocumentsAdapter.DocumentViewHolder holder;

    public DocumentCheckListener(DocumentsAdapter adapter, DSSOperation.DSSDocument document, DocumentsAdapter.DocumentViewHolder holder) {
        this.adapter = adapter;
        this.document = document;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        DSSOperationFragment fragment = (DSSOperationFragment) adapter.fragment;
        // The checkbox state is read after the click has already toggled it, so true means the
        // document was just selected.
        boolean checked = holder.documentCheckBox.isChecked();
        DSSOperation.DSSDocument document1 = document;

        if (checked) {
            DSSOperationViewModel viewModel = fragment.viewModel;
            DssLog.info("DSSOperationViewModel", "Selected document " + document1.id);
            viewModel.getSelectedDocuments().add(document1);
            // The posted value is the number of selected documents; for example, three checked
            // rows post 3.
            viewModel.getTotalPagesLiveData().setValue(viewModel.getSelectedDocuments().size());
        } else {
            DSSOperationViewModel viewModel = fragment.viewModel;
            DssLog.info("DSSOperationViewModel", "Unselected document " + document1.id);
            viewModel.getSelectedDocuments().remove(document1);
            viewModel.getTotalPagesLiveData().setValue(viewModel.getSelectedDocuments().size());
        }
        // The buttons are re-evaluated after both branches, so unchecking the last document
        // disables both of them.
        boolean hasChecked = !fragment.viewModel.getSelectedDocuments().isEmpty();
        fragment.confirmButton.setEnabled(hasChecked);
        fragment.declineButton.setEnabled(hasChecked);
    }
}
