/*
 * A workflow form component that holds an optional employee value, and the view holder that draws
 * it as a single-select row with a title, image, subtitle and action buttons. deepCopy rebuilds
 * the component and attaches the workflow contract. The view holder later uses that contract to
 * report taps and produced actions. bind must run before taps do anything, because the click
 * listener set up in init reads the component that bind stores. Within bind, the generic image
 * from imageDrawable or imageUrl is applied first, and a non-null employee value then overrides
 * the title and image.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import coil.request.ImageRequest
import app.binding.AdditionalActionsBinding
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.ui.calculator.adapters.AdditionalActionAdapter
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.utils.selectImageLoader

data class SingleSelectEmployee(
    override val value: EmployeeWorkflowValueObject?, override val id: String,
    override val appearance: UiComponentAppearance?, override val formatter: UiComponentFormatter?,
    override val nestedForm: WorkflowNestedForm?, override val title: String?, override val hint: String?,
    override val imageDrawable: Int?, override val imageUrl: String?, override val isRequired: Boolean,
    override val actions: List<WorkflowActionPresentationModel>?, override val isVisible: Boolean,
    override val isEnabled: Boolean, override val settings: UiComponentSettings?,
    override val version: Double?
) : NewUiComponent<EmployeeWorkflowValueObject?>(
    value, id, appearance, formatter, title, hint, imageDrawable,
    imageUrl, isRequired, actions, isVisible, isEnabled, VIEW_TYPE_SINGLE_SELECT_EMPLOYEE, nestedForm, settings, version
) {

    override fun deepCopy(
        value: Any?, id: String, appearance: UiComponentAppearance?,
        nestedForm: WorkflowNestedForm?, title: String?, hint: String?,
        imageDrawable: Int?, imageUrl: String?, isRequired: Boolean,
        actions: List<WorkflowActionPresentationModel>?, isVisible: Boolean,
        isEnabled: Boolean, settings: UiComponentSettings?, version: Double?, workflowContract: IWorkflowContract<Any>?
    ): NewUiComponent<EmployeeWorkflowValueObject?> {
        // A value that is not an EmployeeWorkflowValueObject becomes null through as? rather than
        // throwing. The formatter is always taken from this instance, because deepCopy has no
        // formatter parameter.
        return this.copy(
            value as? EmployeeWorkflowValueObject, id, appearance, this.formatter,
            nestedForm, title, hint, imageDrawable, imageUrl, isRequired,
            actions, isVisible, isEnabled, settings, version
        ).also {
            // iWorkflowContract is not a constructor property, so copy() does not carry it over
            // and it has to be set on the new instance here.
            it.iWorkflowContract = workflowContract
        }
    }

    class SingleSelectEmployeeUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<SingleSelectEmployee>(parent, R.layout.item_uicomponent_single_select) {

        private val binding = AdditionalActionsBinding.bind(itemView)
        /**
         * Stays null until the first bind, so a tap before then reaches no contract and produces
         * nothing.
         */
        private var singleSelectEmployee: SingleSelectEmployee? = null

        init {
            // A tap reports the click and produces every non-additional action
            binding.root.setClickListenerWithFeedback {
                // onClicked always fires before any actions are produced. If actions is null, only
                // onClicked runs.
                singleSelectEmployee?.iWorkflowContract?.onClicked()
                singleSelectEmployee?.actions
                    ?.filter { it.behaviour != WorkflowActionPresentationModel.CalculatorActionBehaviour.ADDITIONAL }
                    ?.forEach { action ->
                        singleSelectEmployee?.iWorkflowContract
                            ?.onActionProduced(singleSelectEmployee!!, action)
                    }
            }
        }

        override fun bind(singleSelectEmployee: SingleSelectEmployee, isDividerVisible: Boolean) {
            this.singleSelectEmployee = singleSelectEmployee
            binding.divider.visibility = if (isDividerVisible) View.VISIBLE else View.GONE

            val caption = singleSelectEmployee.title
            binding.title.text = caption

            // Padding is converted from dp on every bind, so recycled views get the same 3dp
            // inset.
            val padding = dpToPx(3)
            binding.imgSingleSelect.setPadding(padding, padding, padding, padding)

            // A null action list counts as having no additional actions. For example, actions of
            // [ADDITIONAL, other] gives true here.
            val hasAdditionalActions =
                singleSelectEmployee.actions?.any { action ->
                    action.behaviour == WorkflowActionPresentationModel.CalculatorActionBehaviour.ADDITIONAL
                } ?: false

            if (hasAdditionalActions) {

                val additionalRecycler = binding.recyclerAdditionalActions
                additionalRecycler.visible()

                // A fresh adapter is built on each bind, and its listener captures this bind's
                // component. Taps on a recycled row therefore report the component currently
                // shown, not an earlier one.
                val adapter = AdditionalActionAdapter { v, action ->
                    v.setClickListenerWithFeedback {
                        singleSelectEmployee.iWorkflowContract?.onActionProduced(singleSelectEmployee, action)
                    }
                }
                // Only ADDITIONAL actions appear in the list; the other actions are produced by
                // the row tap set up in init.
                adapter.submitList(singleSelectEmployee.actions?.filter { action ->
                    action.behaviour == WorkflowActionPresentationModel.CalculatorActionBehaviour.ADDITIONAL
                })

                additionalRecycler.adapter = adapter
                // The layout manager is replaced on each bind together with the adapter.
                additionalRecycler.layoutManager = LinearLayoutManager(binding.root.context)

            } else {
                binding.recyclerAdditionalActions.gone()
            }

            // imageDrawable takes precedence over imageUrl. If neither is set, the view is
            // cleared.
            val imageView = binding.imgSingleSelect
            if (singleSelectEmployee.imageDrawable != null) {
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, singleSelectEmployee.imageDrawable!!)
                )
            } else if (singleSelectEmployee.imageUrl != null) {
                val url = singleSelectEmployee.imageUrl!!
                val imageLoader = selectImageLoader()
                val request = ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .build()
                imageLoader.enqueue(request)
            } else {
                imageView.setImageDrawable(null)
            }

            // Additional actions stay visible only when an employee is selected, because the
            // disabled branch hides the recycler that was shown above.
            if (singleSelectEmployee.value != null) {
                val value  = singleSelectEmployee.value as EmployeeWorkflowValueObject

                bindEnabledState(value)

            } else {
                bindDisabledState()
            }
        }

        /**
         * The employee's name replaces the caption set earlier in bind, and the subtitle is shown.
         */
        private fun bindEnabledState(content: EmployeeWorkflowValueObject) {
            binding.tvSubtitle.visible()

            binding.tvSubtitle.text = content.subtitle
            binding.title.text = content.name

            val image = content.image
            val imageView = binding.imgSingleSelect

            if (image != null)
            {
                val url = image.url
                if(url != null) {
                    val imageLoader = selectImageLoader()
                    val request = ImageRequest.Builder(imageView.context)
                        .data(url)
                        .target(imageView)
                        .build()
                    imageLoader.enqueue(request)
                    // Returning here skips the default avatar. An image object whose url is null
                    // falls through to the avatar instead.
                    return
                }
            }

            // No image URL: fall back to the default avatar for the name
            val avatar = DefaultAvatarDelegate
                .getDefaultCircleAvatarDrawableIdByFullName(content.name)

            imageView.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, avatar)
            )
        }

        /**
         * The title and image keep whatever bind set from the component's own title, imageDrawable
         * and imageUrl.
         */
        private fun bindDisabledState() {
            binding.tvSubtitle.gone()
            binding.recyclerAdditionalActions.gone()
        }
    }

}
