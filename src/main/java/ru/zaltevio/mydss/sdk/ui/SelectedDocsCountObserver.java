/*
 * Updates the operation screen's selected-documents label whenever the observed count changes. The
 * label shows the count against the total number of documents in the view model's operation.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import ru.zalvitia.smartstaff.R;

import androidx.lifecycle.Observer;

public final class SelectedDocsCountObserver
        implements Observer<Integer>
{

    public final DSSOperationFragment fragment;

    public SelectedDocsCountObserver(DSSOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer selectedDocsCount) {
        // A null value leaves the label unchanged.
        if (selectedDocsCount != null) {
            fragment.selectedDocsCount.setText(fragment.getString(
                    R.string.dsssdk_label_selected_docs_count,
                    selectedDocsCount,
                    fragment.viewModel.operation.getDocuments().length));
        }
    }
}
