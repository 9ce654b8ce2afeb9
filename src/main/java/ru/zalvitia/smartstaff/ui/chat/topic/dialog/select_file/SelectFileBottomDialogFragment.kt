package ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx()
import ru.zalvitia.smartstaff.databinding.DialogSelectFileBinding
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file.adapter.SelectFileAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file.adapter.SelectFileItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file.adapter.SelectFileItemType

class SelectFileBottomDialogFragment : BottomSheetFragment(R.layout.dialog_select_file) {

    private val binding: DialogSelectFileBinding by ViewBindingProperty(this, DialogSelectFileBinding::bind)

    private lateinit var pickFiles: ActivityResultLauncher<String>

    companion object {
        private const val tag = "SelectFileBottomDialogFragment"

        // The tag check stops a second sheet from opening on repeated taps while one is already in
        // the fragment manager.
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(tag) == null) {
                SelectFileBottomDialogFragment().show(fragmentManager, tag)
            }
        }
    }

    /**
     * registerForActivityResult must be called before the fragment reaches CREATED, so it is
     * registered here rather than on click.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // An empty list means the picker was cancelled. The sheet then stays open and nothing is
        // reported.
        pickFiles = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            if (uris.isNotEmpty()) onFilesSelected(uris)
        }
    }

    /**
     * Only a parent fragment implementing the listener receives the URIs. Otherwise the selection
     * is dropped, but the sheet is still dismissed.
     */
    private fun onFilesSelected(uris: List<Uri>) {
        (parentFragment as? OnFilesSelectedListener)?.onFilesSelected(uris)
        dismiss()
    }

    interface OnFilesSelectedListener {
        fun onFilesSelected(uris: List<Uri>)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.selectFileRecyclerView

        val adapter = SelectFileAdapter { selectFileItemType ->
            when (selectFileItemType) {
                SelectFileItemType.FROM_FILE -> pickFiles.launch("*/*")
            }
        }

        adapter.submitList(SelectFileItemPresentationModel.provideItems())
        recyclerView.adapter = adapter
        // The 72 dp start inset keeps dividers clear of the icon column.
        binding.selectFileRecyclerView.addItemDecoration(
            SectionDividerDecoration(
                context = requireContext(),
                dividerRes = R.drawable.divider_solid,
                leftInset = dpToPx(72),
                tintColorRes = R.color.dividerColorMain
            )
        )
    }
}
