/*
 * Holds an optional salary amount for a workflow form and shows it as a single-select row with an
 * icon, a title and a subtitle giving net and gross figures. SingleSelectSalary is the immutable
 * model, passed to the base component with the salary view type. deepCopy rebuilds it and
 * reattaches the workflow contract. The nested view holder keeps the last bound model so that its
 * row click listener can report to that model's contract: first onClicked, then onActionProduced
 * once per action. Clicks before the first bind reach no contract.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.view.isVisible
import coil.load
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.utils.selectImageLoader
import app.binding.AdditionalActionsBinding
import kotlin.math.roundToInt

data class SingleSelectSalary(
    override val value: Double?,
    override val id: String,
    override val appearance: UiComponentAppearance?,
    override val formatter: UiComponentFormatter?,
    override val nestedForm: WorkflowNestedForm?,
    override val title: String?,
    override val hint: String?,
    override val imageDrawable: Int?,
    override val imageUrl: String?,
    override val isRequired: Boolean,
    override val actions: List<WorkflowActionPresentationModel>?,
    override val isVisible: Boolean,
    override val isEnabled: Boolean,
    override val settings: UiComponentSettings?,
    override val version: Double?,
) : NewUiComponent<Double>(
    value = value,
    id = id,
    appearance = appearance,
    formatter = formatter,
    title = title,
    hint = hint,
    imageDrawable = imageDrawable,
    imageUrl = imageUrl,
    isRequired = isRequired,
    actions = actions,
    isVisible = isVisible,
    isEnabled = isEnabled,
    // type code of this component
    VIEW_TYPE_SINGLE_SELECT_SALARY,
    nestedForm = nestedForm,
    settings = settings,
    version = version
) {
    /**
     * Builds the copy through the data class copy, so the current formatter is kept because it is
     * not a parameter here. The untyped value is cast to Double?, so a non-null value of any other
     * type throws ClassCastException.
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
        workflowContract: IWorkflowContract<Any>?,
    ): NewUiComponent<Double> {
        return copy(
            value = value as Double?,
            id = id,
            appearance = appearance,
            nestedForm = nestedForm,
            title = title,
            hint = hint,
            imageDrawable = imageDrawable,
            imageUrl = imageUrl,
            isRequired = isRequired,
            actions = actions,
            isVisible = isVisible,
            isEnabled = isEnabled,
            settings = settings,
            version = version
        ).also {
            // The contract is not a constructor property, so copy does not carry it over and it
            // has to be set on the new instance.
            it.iWorkflowContract = workflowContract
        }
    }

    /**
     * Inflates item_uicomponent_single_select and binds its views through
     * AdditionalActionsBinding.
     */
    class SingleSelectSalaryUiComponentViewHolder(parent: ViewGroup):
        NewUiComponentViewHolder<SingleSelectSalary>(parent, R.layout.item_uicomponent_single_select) {

        private val binding = AdditionalActionsBinding.bind(itemView)
        /**
         * The last model passed to bind, read by the click listener at click time; it stays null
         * until the first bind.
         */
        private var singleSelectSalary: SingleSelectSalary? = null

        init {
            binding.root.setClickListenerWithFeedback {
                singleSelectSalary?.iWorkflowContract?.onClicked()
                singleSelectSalary?.actions?.forEach {
                    // Actions are reported in list order, each paired with the currently bound
                    // model; a null or empty action list reports only onClicked.
                    singleSelectSalary?.iWorkflowContract?.onActionProduced(singleSelectSalary!!, it)
                }
            }
        }

        /**
         * Hides the subtitle and action list and tints the icon grey; the title, divider and image
         * set in bind stay as they are.
         */
        private fun bindDisabledState() {
            binding.apply {
                tvSubtitle.gone()
                recyclerAdditionalActions.gone()

                val imageTintList =
                    ColorStateList.valueOf(binding.root.context.getColor(R.color.grey))

                imgSingleSelect.imageTintList = imageTintList
            }
        }

        private fun bindEnabledState(singleSelectSalary: SingleSelectSalary) {
            binding.apply {
                val salary = singleSelectSalary.value


                if (salary != null) {
                    tvSubtitle.visible()
                    // Gross is the salary times 1.13, and both figures are rounded to the nearest
                    // integer; for example 1000.4 gives net 1000 and gross 1130 (from 1130.452).
                    val gross = (salary.toString().toDoubleOrNull() ?: 0.0) * 1.13
                    val gross2Rus = gross.roundToInt()
                    val net2Rus = (salary.toString().toDoubleOrNull() ?: 0.0).roundToInt()
                    // Each amount is followed by the R.string.rub resource text, giving for
                    // instance "Net: 1000…; Gross: 1130…".
                    tvSubtitle.text = "Net: $net2Rus${binding.root.resources.getString(R.string.rub)}; Gross: $gross2Rus${binding.root.resources.getString(R.string.rub)}"
                } else {
                    // A null salary leaves no subtitle, but the icon below is still tinted with
                    // the primary colour.
                    tvSubtitle.gone()
                }

                val imageTintList =
                    ColorStateList.valueOf(binding.root.context.getColor(R.color.colorPrimary))

                imgSingleSelect.imageTintList = imageTintList
            }
        }

        override fun bind(
            newUiComponent: SingleSelectSalary,
            isDividerVisible: Boolean
        ) {
            // Stored before any view is touched so the click listener acts on this item after the
            // holder is reused for another row.
            singleSelectSalary = newUiComponent

            binding.apply {
                divider.isVisible = isDividerVisible
                title.text = newUiComponent.title
                // The action list is hidden on every bind regardless of state, so actions are
                // never shown in this row.
                recyclerAdditionalActions.gone()

                // A drawable resource wins over imageUrl; with neither, the image view is cleared.
                newUiComponent.imageDrawable.let { drawable ->
                    imgSingleSelect.run {
                        if (drawable != null) {
                            val res =
                                ContextCompat.getDrawable(binding.root.context, drawable)

                            setImageDrawable(res)
                        } else if (newUiComponent.imageUrl != null) {
                            load(newUiComponent.imageUrl, selectImageLoader())
                        } else {
                            setImageDrawable(null)
                        }
                    }
                }

                // Only a value of exactly 0.0 selects the disabled look; null and every other
                // amount, including negatives, go to bindEnabledState.
                if (newUiComponent.value != 0.0) {
                    bindEnabledState(newUiComponent)
                } else {
                    bindDisabledState()
                }
            }
        }
    }
}
