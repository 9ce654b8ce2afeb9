/*
 * Shows a workflow form field whose value is a boolean as a checkbox row and reports the user's
 * choice back to the workflow. The data class holds the field's state, and deepCopy rebuilds it
 * with a new workflow contract attached. The view holder binds that state into the custom checkbox
 * view: the checked flag, the enabled mode, the title, the hint and one of several icon sources.
 * When the icon area stays empty, the holder also reorders the icon container's children. Each
 * toggle goes through handleCheckboxState, which first reports the new value and then forwards
 * every configured action through the contract.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.databinding.ItemUicomponentCheckboxBinding
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * Immutable model of one checkbox field; the base class receives VIEW_TYPE_CHECKBOX so the list
 * can choose CheckboxUiComponentViewHolder for it.
 */
data class Checkbox(
    override val value: Boolean,
    override val id: String,
    override val appearance: UiComponentAppearance?,
    override val formatter: UiComponentFormatter?,
    override val nestedForm: WorkflowNestedForm?,
    override val title: String,
    override val hint: String?,
    override val imageDrawable: Int?,
    override val imageUrl: String?,
    override val isRequired: Boolean,
    override val actions: List<WorkflowActionPresentationModel>?,
    override val isVisible: Boolean,
    override val isEnabled: Boolean,
    override val settings: UiComponentSettings.CheckBox?,
    override val version: Double?,
) : NewUiComponent<Boolean>(
    value, id, appearance, formatter, title, hint, imageDrawable, imageUrl,
    isRequired, actions, isVisible, isEnabled, VIEW_TYPE_CHECKBOX, nestedForm, settings, version
) {

    /**
     * Builds the copy through the data class copy(), so it accepts only the parameters this type
     * declares.
     */
    override fun deepCopy(
        value: Any?,
        id: String,
        appearance: UiComponentAppearance?,
        nestedForm: WorkflowNestedForm?,
        title: String?,
        hint: String?,
        imageDrawable: Int?,
        imageUrl: String?,
        isRequired: Boolean,
        actions: List<WorkflowActionPresentationModel>?,
        isVisible: Boolean,
        isEnabled: Boolean,
        settings: UiComponentSettings?,
        version: Double?,
        workflowContract: IWorkflowContract<Any>?
    ): NewUiComponent<Boolean> {
        // A value that is not a Boolean, or a null title, throws here. Settings of any other
        // subtype become null. iWorkflowContract is not a constructor property, so copy() leaves
        // it out and it is assigned on the result afterwards.
        return this.copy(
            value = value as Boolean,
            id = id,
            appearance = appearance,
            nestedForm = nestedForm,
            title = title!!,
            hint = hint,
            imageDrawable = imageDrawable,
            imageUrl = imageUrl,
            isRequired = isRequired,
            actions = actions,
            isVisible = isVisible,
            isEnabled = isEnabled,
            settings = settings as? UiComponentSettings.CheckBox,
            version = version
        ).also { it.iWorkflowContract = workflowContract }
    }

    /**
     * Recycled across rows, so bind must reset everything an earlier row may have changed,
     * including the icon order.
     */
    class CheckboxUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<Checkbox>(parent, R.layout.item_uicomponent_checkbox) {

        private val binding = ItemUicomponentCheckboxBinding.bind(itemView)

        override fun bind(checkbox: Checkbox, isDividerVisible: Boolean) {
            // Ids containing this text get a two-second loading indicator on every toggle; see
            // handleCheckboxState.
            val isMocked = checkbox.id.contains("WFCheckbox")
            with(binding) {
                binding.checkbox.setChecked(checkbox.value)
                // The new state is taken from the inner checkboxView after the flip, so the value
                // reported is the one now on screen.
                binding.checkbox.setOnClickListener {
                    binding.checkbox.setChecked(!binding.checkbox.binding.checkboxView.isChecked)
                    handleCheckboxState(binding.checkbox.binding.checkboxView.isChecked, checkbox, isMocked)
                }

                // Changes that arrive through the view's own checked listener also reach
                // handleCheckboxState, with the state it supplies.
                binding.checkbox.setOnCheckedChangeListener { isChecked ->
                    binding.checkbox.setChecked(isChecked)
                    handleCheckboxState(isChecked, checkbox, isMocked)
                }

                // Only when version is non-null are the title, hint and icon set; a null version
                // leaves whatever an earlier bind put there.
                binding.checkbox.mode = checkbox.isEnabled

                checkbox.version?.let { version ->
                    val title = checkbox.title
                    val hint = checkbox.hint ?: ""
                    val imageDrawable =
                        if (version.toInt() < 3) {
                            checkbox.imageDrawable
                        } else {
                            checkbox.settings?.icons?.leftIconDrawable
                        }
                    val imageUrl =
                        if (version.toInt() < 3) {
                            checkbox.imageUrl
                        } else {
                            checkbox.settings?.icons?.leftIconUrl
                        }

                    val imageGender = checkbox.settings?.icons?.leftGender

                    val checkboxBinding = binding.checkbox.binding
                    checkboxBinding.vTitle.setText(title)

                    // An empty hint, or the literal text "null", hides the hint line and gives the
                    // row a 48dp minimum height.
                    if (hint.isEmpty() || hint == "null") {
                        checkboxBinding.vHint.gone()
                        checkboxBinding.root.setMinHeight(dpToPx(48))
                    } else {
                        checkboxBinding.vHint.setText(hint)
                        checkboxBinding.vHint.visible()
                    }

                    with(checkboxBinding.imageCheckbox) {
                        checkboxBinding.imageCheckbox.visible()
                        // If an earlier bind reordered the container, the saved original order is
                        // restored before the icon is chosen.
                        binding.checkbox.defaultPositions?.let { views ->
                            checkboxBinding.iconsContainer.run {
                                removeAllViews()
                                views.forEach { addView(it) }
                            }
                        }
                        when {
                            // Icon priority: a local drawable first, then a URL, then a
                            // placeholder chosen by gender, and otherwise no icon at all.
                            imageDrawable != null -> {
                                setImageDrawable(
                                    ContextCompat.getDrawable(
                                        binding.checkbox.context,
                                        imageDrawable
                                    )
                                )
                            }

                            imageUrl != null -> {
                                // Coil loads the URL asynchronously straight into this ImageView.
                                selectImageLoader().enqueue(
                                    ImageRequest.Builder(context)
                                        .let { builder ->
                                            builder.data(imageUrl)
                                            builder.target(this)
                                            builder.build()
                                        })
                            }

                            else -> {
                                // Only "male", "unknown" and "female" map to placeholders; any
                                // other value, including null, hides the icon.
                                when (imageGender) {
                                    "male" -> setImageDrawable(
                                        ContextCompat.getDrawable(
                                            binding.checkbox.context,
                                            R.drawable.ic_no_man
                                        )
                                    )

                                    "unknown" -> setImageDrawable(
                                        ContextCompat.getDrawable(
                                            binding.checkbox.context,
                                            R.drawable.ic_no_gender
                                        )
                                    )

                                    "female" -> setImageDrawable(
                                        ContextCompat.getDrawable(
                                            binding.checkbox.context,
                                            R.drawable.ic_no_woman
                                        )
                                    )

                                    else -> {
                                        // With no icon, the container's children are rearranged
                                        // and margins are set on the checkbox and progress bar.
                                        checkboxBinding.imageCheckbox.gone()

                                        checkboxBinding.iconsContainer.run {
                                            // The original child order is saved only once per
                                            // checkbox view, so later binds reuse it instead of
                                            // saving an already reversed order.
                                            if (binding.checkbox.defaultPositions == null) {
                                                binding.checkbox.defaultPositions = ArrayList<View>().also { list ->
                                                    for (i in 0 until childCount) {
                                                        list.add(getChildAt(i))
                                                    }
                                                }
                                            }
                                            removeAllViews()
                                            // Добавляем в обратном порядке
                                            addView(binding.checkbox.defaultPositions?.get(2), 0)
                                            addView(binding.checkbox.defaultPositions?.get(1), 1)
                                            addView(binding.checkbox.defaultPositions?.get(0), 2)

                                            checkboxBinding.checkboxView.setMargins(
                                                end = dpToPx(24),
                                                start = dpToPx(8)
                                            )

                                            checkboxBinding.progressBar.setMargins(
                                                end = dpToPx(24),
                                                start = dpToPx(8)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                val title = checkbox.title
                // The long-press toast showing the full title is attached only when the view
                // allows it.
                if (binding.checkbox.isTitleLongTapEnabled) {
                    binding.checkbox.setOnLongClickListener {
                        Toast.makeText(binding.checkbox.context, title, Toast.LENGTH_SHORT).show()
                        true
                    }
                }
            }
        }

        /**
         * Called on every toggle. The order matters: the value is reported before any action is
         * forwarded.
         */
        private fun handleCheckboxState(
            checkedState: Boolean,
            item: Checkbox,
            isMocked: Boolean,
        ) {
            with(binding) {
                // Mocked ids only simulate a request: loading is shown and then cleared two
                // seconds later by a Handler.
                if (isMocked) {
                    checkbox.isLoading = true
                    Handler().postDelayed({
                        checkbox.isLoading = false
                    }, 2000)
                }
                // With no contract attached, nothing is reported.
                item.iWorkflowContract?.onValueProduced(checkedState)

                // Each action turns loading on before it is forwarded; nothing in this method
                // turns it off again, and a null or empty list does nothing.
                item.actions?.let { actions ->
                    for (action in actions) {
                        checkbox.isLoading = true
                        item.iWorkflowContract?.onActionProduced(item, action)
                    }
                }
            }
        }
    }
}
