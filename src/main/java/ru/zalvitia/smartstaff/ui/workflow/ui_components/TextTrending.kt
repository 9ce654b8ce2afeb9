/*
 * Defines a workflow UI component that pairs an optional string value with a Trending indicator,
 * along with the view holder that renders it. The data class passes the fixed view type
 * VIEW_TYPE_TEXT_TRENDING to NewUiComponent. deepCopy rebuilds the component through the generated
 * copy and then reattaches the workflow contract. The view holder keeps the last component given
 * to bind, and its single click listener reads that stored component, so clicks only reach a
 * contract after bind has run.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.databinding.ItemUicomponentTextTrendingAppearanceBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * Trending and formatter are not parameters of deepCopy, so every copy keeps this instance's
 * trending and formatter unchanged.
 */
data class TextTrending(
    override val value: String?,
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
    val trending: Trending,
    override val settings: UiComponentSettings?,
    override val version: Double?,
) : NewUiComponent<String>(
    value, id, appearance, formatter,
    title, hint, imageDrawable,
    imageUrl, isRequired, actions,
    isVisible, isEnabled, VIEW_TYPE_TEXT_TRENDING,
    nestedForm, settings, version,
) {

    /**
     * The value is cast to String?, so any non-null value of another type throws
     * ClassCastException. The contract is not a constructor property, so apply sets it on the new
     * copy after it is built.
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
    ): NewUiComponent<String> = copy(
        value = value as String?,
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
        version = version,
    )
        .apply { iWorkflowContract = workflowContract }

    class TextTrendingUiComponentViewHolder(
        parent: ViewGroup,
    ) : NewUiComponentViewHolder<TextTrending>(parent, R.layout.item_uicomponent_text_trending_appearance) {

        /**
         * This is null until the first bind call, and every click before then does nothing.
         * Rebinding replaces it, so the listener created once below always works on the current
         * item.
         */
        private var textTrending: TextTrending? = null

        private val binding = ItemUicomponentTextTrendingAppearanceBinding.bind(this.itemView).apply {
            // A click first calls onClicked, then calls onActionProduced once per action in list
            // order. A null actions list produces only the onClicked call. The !! holds because
            // forEach is reached only when textTrending was non-null.
            this.root.setClickListenerWithFeedback {
                textTrending?.iWorkflowContract?.onClicked()
                textTrending?.actions?.forEach {
                    textTrending?.iWorkflowContract?.onActionProduced(
                        uiComponent = textTrending!!,
                        action = it
                    )
                }
            }
        }

        override fun bind(textTrending: TextTrending, isDividerVisible: Boolean) {
            this.textTrending = textTrending
            binding.apply {
                val context = root.context
                tvTitle.text = textTrending.title
                // A null or empty hint shows "-"; for example, a hint of "" is displayed as "-".
                tvSubtitle.text = textTrending.hint.takeIf { !it.isNullOrEmpty() } ?: "-"

                // The icon is converted to Int and used as the start drawable resource id. When
                // icon is null the call is skipped, and the text view's compound drawables are not
                // changed here.
                textTrending.trending.icon?.toInt()?.let {
                    tvTrending.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
                }

                // A present value tints the image with the accent colour; a missing one clears the
                // text and uses the secondary colour. Without an image resource the image is cleared.
                img.setImageDrawable(null)
                if (textTrending.value != null) {
                    tvTrending.text = textTrending.value
                    textTrending.imageDrawable?.let {
                        // If getDrawable returns null, setTint is skipped and the image is set to
                        // null, leaving it empty.
                        val drawabe = ContextCompat.getDrawable(context, it.toInt())
                        drawabe?.setTint(
                            ContextCompat.getColor(
                                context,
                                R.color.pie_chart_blue_1,
                            )
                        )
                        img.setImageDrawable(drawabe)
                    }
                } else {
                    // Setting the text to empty keeps a reused view from showing the previous
                    // item's value.
                    tvTrending.text = ""
                    textTrending.imageDrawable?.let {
                        val drawabe = ContextCompat.getDrawable(context, it.toInt())
                        drawabe?.setTint(
                            ContextCompat.getColor(
                                context,
                                R.color.textColorSecondary2
                            )
                        )
                        img.setImageDrawable(drawabe)
                    }
                }
            }
        }
    }
}
