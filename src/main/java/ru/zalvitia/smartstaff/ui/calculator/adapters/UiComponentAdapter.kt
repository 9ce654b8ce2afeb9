/*
 * Renders calculator form components as RecyclerView rows, picking a layout and holder from each
 * component's type and appearance and sending user input back through four optional callbacks
 * given at construction. getItemViewType folds type and appearance into one key,
 * onCreateViewHolder maps that key to a holder subclass, and onBindViewHolder gives each holder
 * its component and whether it is the final row. Holders that send calculator actions do so
 * through the actions property of the sealed base holder, which puts a click or checked-change
 * listener on the paired view. Because rows are reused across components, several holders first
 * clear that binding and the view's old listener. Text input, focus changes and clicks on
 * select-like rows go to the other callbacks instead, and list updates are matched by
 * UiComponentDiffUtil on id, value and isEntered.
 */
package ru.zalvitia.smartstaff.ui.calculator.adapters

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.request.ImageRequest
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.data.api.model.calculator.EmployeeCalculatorValueObject
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel.CalculatorActionBehaviour
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel.CalculatorActionType
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent.CalculatorUiComponentAppearance.CHIPS
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent.CalculatorUiComponentAppearance.NEGATIVE_COLOR_SCHEME
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent.CalculatorUiComponentAppearance.SWITCH
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent.CalculatorUiComponentAppearance.TEXT_WITH_HINT_APPEARANCE
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponent.CalculatorUiComponentAppearance.TRENDING
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.BUTTON
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.CHECKBOX
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.DATE
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.INFO_BANNER
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.NESTED_FORM
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.SALARY_FIELD
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.SINGLE_SELECT
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.TEXT
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentType.TEXT_FIELD
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent.CalculatorUiComponentValueType.OBJECT
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.utils.extensions.visible
import ru.zalvitia.smartstaff.utils.selectImageLoader
import ru.zalvitia.smartstaff.utils.workflow.ActionNotFoundException
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import ru.zalvitia.smartstaff.ui.calculator.cards.salary.CalculatorSalaryFragment.Companion.GROSS_COEFFICIENT

/**
 * Each callback reaches only the holders built with it in onCreateViewHolder. A null callback
 * turns its events into no-ops, except in the chip holder, which logs an ActionNotFoundException
 * instead.
 */
class UiComponentAdapter(
    private val onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
    private val onUiComponentClicked: ((CalculatorUiComponent) -> Unit)? = null,
    private val onUiComponentTextChanged: ((CalculatorUiComponent, String) -> Unit)? = null,
    private val onUiComponentFocusChanged: ((CalculatorUiComponent, Boolean) -> Unit)? = null,
) : BaseUiComponentAdapter<CalculatorUiComponent, UiComponentAdapter.UiComponentViewHolder>(
    UiComponentDiffUtil()
) {
    /**
     * Returns a copy of currentList, so a later list submission does not change a list already
     * handed out; the component objects in it are the same ones the adapter holds.
     */
    override val iComponents: List<BaseCalculatorUiComponent> get() {
        return currentList.toList()
    }

    /**
     * The key is type.plus(appearance). onCreateViewHolder compares it against the same kind of
     * keys, so a pairing with no matching branch there makes row creation throw.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).run { type.plus(appearance) }
    }

    /**
     * isLast is true only for position itemCount - 1, so with a single item, position 0 is last.
     * Holders use it to hide the divider under the final row.
     */
    override fun onBindViewHolder(holder: UiComponentViewHolder, position: Int) {
        getItem(position).run {
            holder.bind(
                this,
                position,
                position == (itemCount - 1)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UiComponentViewHolder {
        val inflater = parent.context.let { LayoutInflater.from(it) }
        // Each branch inflates the row without attaching it, since RecyclerView attaches it
        // itself, and passes only the callbacks that holder uses. Only the text-field holder gets
        // the text and focus callbacks, and only the plain select holder gets the click callback.
        // A key with no branch throws IllegalArgumentException naming the view type.
        return when (viewType) {
            TEXT.viewType -> UiComponentViewHolder.TextUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_text,
                    parent,
                    false
                ),
                onAction = onAction,
            )
            TEXT.plus(TRENDING) -> UiComponentViewHolder.TextTrendingAppearanceUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_text_trending_appearance,
                    parent,
                    false
                ),
                onAction = onAction
            )
            TEXT.plus(TEXT_WITH_HINT_APPEARANCE) -> UiComponentViewHolder.TextHintAppearanceUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_text_hint_appearance,
                    parent,
                    false
                ),
                onAction = onAction,
            )
            CHECKBOX.plus(SWITCH) -> UiComponentViewHolder.CheckboxUiSwitchAppearanceComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_checkbox_switch_appearance,
                    parent,
                    false
                ),
                onAction = onAction,
            )
            INFO_BANNER.viewType -> UiComponentViewHolder.InfoBannerUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_info_banner,
                    parent,
                    false
                ),
                onAction = onAction,
            )
            // DATE and SALARY_FIELD share the plain select layout and holder; its bind branches on
            // the type to choose the click handling and the subtitle text.
            SINGLE_SELECT.viewType, DATE.viewType, SALARY_FIELD.viewType -> UiComponentViewHolder.SingleSelectUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_single_select,
                    parent,
                    false
                ),
                onAction = onAction,
                onUiComponentClicked = onUiComponentClicked
            )
            // Chip rows get only onAction, and their holder calls it directly on a chip change
            // instead of going through actions.
            SINGLE_SELECT.plus(CHIPS) -> UiComponentViewHolder.SingleSelectChipsAppearanceUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_single_select_chips_appearance,
                    parent,
                    false
                ),
                onAction = onAction,
            )
            TEXT_FIELD.viewType -> UiComponentViewHolder.TextFieldUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_text_field,
                    parent,
                    false
                ),
                onAction = onAction,
                onUiComponentTextChanged = onUiComponentTextChanged,
                onUiComponentFocusChanged = onUiComponentFocusChanged
            )
            BUTTON.viewType -> UiComponentViewHolder.ButtonUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_button,
                    parent,
                    false
                ),
                onAction = onAction,
            )
            BUTTON.plus(NEGATIVE_COLOR_SCHEME) -> UiComponentViewHolder.ButtonNegativeColorSchemeAppearanceUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_button_negative_color_scheme,
                    parent,
                    false
                ),
                onAction = onAction,
            )
            // NESTED_FORM rows reuse the negative colour scheme layout and holder, so they show
            // the title and can send only a DELETE_CARD action.
            NESTED_FORM.viewType -> UiComponentViewHolder.ButtonNegativeColorSchemeAppearanceUiComponentViewHolder(
                inflater.inflate(
                    R.layout.item_uicomponent_button_negative_color_scheme,
                    parent,
                    false
                ),
                onAction = onAction,
            )
            else -> throw IllegalArgumentException("No view for viewType '$viewType' exists")
        }
    }

    /**
     * Base for every row holder. Most subclasses reach onAction only through actions, while the
     * chip holder also keeps its own reference to it.
     */
    sealed class UiComponentViewHolder(
        view: View,
        onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
        val onUiComponentClicked: ((CalculatorUiComponent) -> Unit)? = null,
        val onUiComponentFocusChanged: ((CalculatorUiComponent, Boolean) -> Unit)? = null,
    ) :
        RecyclerView.ViewHolder(view) {
        // Binds the action to its view: checked changes for compound buttons, clicks otherwise
        var actions: Pair<CalculatorActionPresentationModel, View>? by Delegates.observable(null) { _, oldValue, newValue ->
            if (oldValue != newValue && newValue != null) {
                val (action, view) = newValue
                // The view's class decides the trigger. A switch or checkbox sends the action on
                // every checked change, whichever way it flips; any other view sends it on click.
                when (view) {
                    is CompoundButton -> view.setOnCheckedChangeListener { _, _ ->
                        onAction?.invoke(action)
                    }
                    else -> view.setClickListenerWithFeedback {
                        onAction?.invoke(action)
                    }
                }
            }
        }

        /**
         * Called again for each component a reused holder shows, so anything an implementation
         * does not reset carries over from the previous component.
         */
        abstract fun bind(
            uiComponent: CalculatorUiComponent,
            position: Int,
            isLast: Boolean
        )

        /**
         * Row with a title, a value and an optional transition arrow.
         */
        class TextUiComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null
        ) :
            UiComponentViewHolder(view, onAction) {
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                itemView.apply {
                    findViewById<ImageView>(R.id.imgTransition).apply {
                        // Only the first TRANSITION_WORKFLOW action is used. It is bound to the
                        // arrow image, so only a tap on the arrow sends it; with no such action
                        // the arrow is hidden.
                        uiComponent.actions.find { action ->
                            action.type == CalculatorActionType.TRANSITION_WORKFLOW
                        }?.let { action ->
                            visibility = View.VISIBLE
                            this@TextUiComponentViewHolder.actions = action to itemView.findViewById<ImageView>(
                                R.id.imgTransition
                            )
                        } ?: run { visibility = View.GONE }
                    }
                    // value may be any object and is shown through toString, so a number shows as
                    // its plain text and a null value as the text null.
                    findViewById<TextView>(R.id.tvValue).text = uiComponent.value.toString()
                    findViewById<TextView>(R.id.tvText).text = uiComponent.title
                    if (isLast) findViewById<View>(R.id.divider).gone()
                }
            }
        }

        /**
         * Row with a title and a hint. The select icon is shown whenever the component has any
         * action, whatever its type.
         */
        class TextHintAppearanceUiComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
        ) :
            UiComponentViewHolder(view, onAction) {
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                itemView.apply {
                    findViewById<TextView>(R.id.tvText).text = uiComponent.title
                    findViewById<TextView>(R.id.tvHint).text = uiComponent.hint
                    findViewById<ImageView>(R.id.btnSelect).apply {
                        visibility =
                            if (uiComponent.actions.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                    if (isLast) findViewById<View>(R.id.divider).gone()
                }
            }
        }

        class TextTrendingAppearanceUiComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null
        ) :
            UiComponentViewHolder(view, onAction) {
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                itemView.apply {
                    findViewById<TextView>(R.id.tvTitle).text = uiComponent.title
                    // A null or empty hint shows as a dash: hint "" gives "-".
                    findViewById<TextView>(R.id.tvSubtitle).text =
                        uiComponent.hint?.takeIf { hint -> hint.isNotEmpty() } ?: "-"
                    // The icon is converted with toInt and used as a drawable resource id, set as
                    // the left compound drawable. With no icon, the drawable from an earlier bind
                    // stays.
                    uiComponent.userInfo?.trending?.icon?.let { icon ->
                        findViewById<TextView>(R.id.tvTrending).setCompoundDrawablesWithIntrinsicBounds(
                            icon.toInt(),
                            0,
                            0,
                            0
                        )
                    }
                    val value = uiComponent.value
                    // A String value becomes the trending text and tints the image with
                    // pie_chart_blue_1. Any other value, null included, empties the text and tints
                    // with textColorSecondary2. A null imageDrawable hides the image in both
                    // cases.
                    if (value is String) {
                        findViewById<TextView>(R.id.tvTrending).text = value
                        uiComponent.imageDrawable?.let { drawable ->
                            findViewById<ShapeableImageView>(R.id.img).setImageDrawable(
                                AppCompatResources.getDrawable(itemView.context, drawable.toInt())?.apply {
                                    setTint(ContextCompat.getColor(itemView.context, R.color.pie_chart_blue_1))
                                }
                            )
                        } ?: run {
                            findViewById<ShapeableImageView>(R.id.img).gone()
                        }
                    } else {
                        findViewById<TextView>(R.id.tvTrending).text = ""
                        uiComponent.imageDrawable?.let { drawable ->
                            findViewById<ShapeableImageView>(R.id.img).setImageDrawable(
                                AppCompatResources.getDrawable(itemView.context, drawable.toInt())?.apply {
                                    setTint(ContextCompat.getColor(itemView.context, R.color.textColorSecondary2))
                                }
                            )
                        } ?: run {
                            findViewById<ShapeableImageView>(R.id.img).gone()
                        }
                    }
                    if (isLast) findViewById<View>(R.id.divider).gone()
                }
            }
        }

        /**
         * Row with a title and a switch that reports changes through a CHANGE action.
         */
        class CheckboxUiSwitchAppearanceComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
        ) : UiComponentViewHolder(view, onAction) {
            init {
                // A tap anywhere on the row toggles the switch. Through the checked-change
                // listener installed via actions, that toggle also sends the CHANGE action. The
                // row's SmartStaffSwitch holds the SwitchMaterial (switchView) used here.
                itemView.setOnClickListener {
                    itemView.findViewById<SwitchMaterial>(R.id.switchView).apply {
                        isChecked = !isChecked
                    }
                }
            }
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                itemView.apply {
                    findViewById<TextView>(R.id.switchText).text = uiComponent.title
                    // A null or non-Boolean value shows as unchecked. The listener of an earlier
                    // bind (a reused row's other component) is dropped before the state is set, so
                    // this assignment sends no CHANGE action, and the action is bound afresh after.
                    this@CheckboxUiSwitchAppearanceComponentViewHolder.actions = null
                    findViewById<SwitchMaterial>(R.id.switchView).setOnCheckedChangeListener(null)
                    findViewById<SwitchMaterial>(R.id.switchView).isChecked =
                        (uiComponent.value as? Boolean) ?: false
                    // Only the first CHANGE action is bound, and to the switch itself, so it goes
                    // out on each checked change, including those from the row tap in init.
                    // Without one, the switch still toggles but nothing is sent.
                    uiComponent.actions.find { action ->
                        action.type == CalculatorActionType.CHANGE
                    }?.let { action ->
                        this@CheckboxUiSwitchAppearanceComponentViewHolder.actions = action to findViewById<SwitchMaterial>(
                            R.id.switchView
                        )
                    }
                }
            }
        }

        /**
         * Row with a banner image and a title.
         */
        class InfoBannerUiComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
        ) : UiComponentViewHolder(view, onAction) {
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                itemView.apply {
                    // A drawable resource id wins over imageUrl. The URL is loaded into imgBanner
                    // asynchronously, through the loader from selectImageLoader, only when
                    // imageDrawable is null. With neither, the image from an earlier bind stays.
                    uiComponent.imageDrawable?.let { imageDrawable ->
                        AppCompatResources.getDrawable(context, imageDrawable.toInt())
                            .let { drawable ->
                                findViewById<ImageView>(R.id.imgBanner).setImageDrawable(
                                    drawable
                                )
                            }
                    } ?: uiComponent.imageUrl?.let { imageUrl ->
                        findViewById<ImageView>(R.id.imgBanner).let { imgBanner ->
                            selectImageLoader().enqueue(
                                ImageRequest.Builder(imgBanner.context)
                                    .data(imageUrl)
                                    .target(imgBanner)
                                    .build()
                            )
                        }
                    }

                    findViewById<TextView>(R.id.tvTitle).text = uiComponent.title
                }
            }

        }

        /**
         * Shared by SINGLE_SELECT, DATE and SALARY_FIELD rows. It shows a title and an image, and
         * for entered components a subtitle built from the value.
         */
        class SingleSelectUiComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
            onUiComponentClicked: ((CalculatorUiComponent) -> Unit)? = null,
        ) : UiComponentViewHolder(view, onAction, onUiComponentClicked) {

            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                itemView.apply {
                    findViewById<TextView>(R.id.tvTitle).text = uiComponent.title
                    // Clicks are wired only for SINGLE_SELECT with an OBJECT value type, and for
                    // DATE and SALARY_FIELD. A single-select with any other value type gets no
                    // click handler here, and a reused row drops the click and the
                    // additional-actions list of the component it showed before.
                    setOnClickListener(null)
                    findViewById<RecyclerView>(R.id.recyclerAdditionalActions).gone()
                    when (uiComponent.type) {
                        SINGLE_SELECT -> {
                            if (uiComponent.valueType == OBJECT) {
                                setClickListenerWithFeedback {
                                    onUiComponentClicked?.invoke(uiComponent)
                                }
                                // The nested list appears only when at least one action has
                                // ADDITIONAL behaviour, and bindDisabledState hides it again when
                                // the component is not entered.
                                if (uiComponent.actions.any { calculatorAction ->
                                        calculatorAction.behaviour == CalculatorActionBehaviour.ADDITIONAL
                                    }
                                ) {
                                    findViewById<RecyclerView>(R.id.recyclerAdditionalActions).apply {
                                        visible()
                                        // The list adapter shows workflow actions; each shown row maps back to its calculator action.
                                        val shown = uiComponent.actions.filter { calculatorAction ->
                                            calculatorAction.behaviour == CalculatorActionBehaviour.ADDITIONAL
                                        }.associateBy { it.toWorkflowAction() }
                                        // Each time the nested adapter reports a view with a
                                        // workflow action, the calculator action it came from is
                                        // bound to that view through actions, which gives the view
                                        // a click listener that sends onAction. Actions whose
                                        // workflow models are equal share one map key, and
                                        // associateBy keeps the last of them.
                                        adapter = AdditionalActionAdapter { view, action ->
                                            this@SingleSelectUiComponentViewHolder.actions = shown.getValue(action) to view
                                        }.apply {
                                            submitList(shown.keys.toList())
                                        }
                                        layoutManager = LinearLayoutManager(itemView.context)
                                    }
                                } else {
                                    findViewById<RecyclerView>(R.id.recyclerAdditionalActions).apply {
                                        gone()
                                    }
                                }
                            }
                        }
                        // DATE and SALARY_FIELD rows always forward clicks to
                        // onUiComponentClicked, whatever their value type.
                        DATE, SALARY_FIELD -> {
                            setClickListenerWithFeedback {
                                onUiComponentClicked?.invoke(uiComponent)
                            }
                        }
                        else -> Unit
                    }
                    when {
                        // imageDrawable, a resource id, wins over imageUrl. With neither,
                        // imgSingleSelect keeps what it showed before, though bindEnabledState may
                        // still load an employee photo over it.
                        uiComponent.imageDrawable != null -> {
                            AppCompatResources.getDrawable(
                                itemView.context,
                                uiComponent.imageDrawable.toInt()
                            ).let { imageDrawable ->
                                findViewById<ShapeableImageView>(R.id.imgSingleSelect).setImageDrawable(
                                    imageDrawable
                                )
                            }
                        }
                        uiComponent.imageUrl != null -> {
                            findViewById<ShapeableImageView>(R.id.imgSingleSelect).let { imgSingleSelect ->
                                selectImageLoader().enqueue(
                                    ImageRequest.Builder(imgSingleSelect.context)
                                        .data(uiComponent.imageUrl)
                                        .target(imgSingleSelect)
                                        .build()
                                )
                            }
                        }
                    }
                    // isEntered decides the subtitle and the icon tint. Entered rows show the
                    // value; the others hide the subtitle and the nested actions.
                    if (uiComponent.isEntered) {
                        bindEnabledState(uiComponent)
                    } else {
                        bindDisabledState(uiComponent)
                    }
                }
            }

            /**
             * Greys the icon only for non-OBJECT value types, so OBJECT rows keep whatever tint
             * they had. The title stays as bind set it.
             */
            private fun bindDisabledState(uiComponent: CalculatorUiComponent) {
                itemView.apply {
                    findViewById<TextView>(R.id.tvSubtitle).gone()
                    findViewById<RecyclerView>(R.id.recyclerAdditionalActions).gone()
                    if (uiComponent.valueType != OBJECT) {
                        findViewById<ShapeableImageView>(R.id.imgSingleSelect).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey))
                    }
                }
            }

            /**
             * A null value leaves the title and subtitle as they were, with the subtitle keeping
             * the visibility and text of an earlier bind; only the tint below is then applied.
             */
            private fun bindEnabledState(uiComponent: CalculatorUiComponent) {
                itemView.apply {
                    uiComponent.value?.let { value ->
                        when (value) {
                            is EmployeeCalculatorValueObject -> {
                                findViewById<TextView>(R.id.tvSubtitle).gone()
                                // An employee value replaces the component title with the
                                // employee's name. When the value has an image URL, that photo is
                                // loaded over the image set in bind.
                                findViewById<TextView>(R.id.tvTitle).text = value.name
                                value.image?.url?.let { url ->
                                    findViewById<ShapeableImageView>(R.id.imgSingleSelect).let { imgSingleSelect ->
                                        selectImageLoader().enqueue(
                                            ImageRequest.Builder(imgSingleSelect.context)
                                                .data(url)
                                                .target(imgSingleSelect)
                                                .build()
                                        )
                                    }
                                }
                            }
                            else -> {
                                findViewById<TextView>(R.id.tvSubtitle).visible()
                                // A value that does not parse as a number counts as 0.0.
                                // roundToInt rounds halves upward and clamps to the Int range, so
                                // "1234.5" gives Net: 1235. Gross is GROSS_COEFFICIENT times the
                                // number, rounded the same way, and each amount is followed by the
                                // rub string.
                                val number = value.toString().toDoubleOrNull() ?: 0.0
                                val textWithTax = "Net: ${number.roundToInt()}${resources.getString(R.string.rub)}; Gross: ${(GROSS_COEFFICIENT * number).roundToInt()}${resources.getString(R.string.rub)}"
                                // SINGLE_SELECT and SALARY_FIELD show the net and gross text.
                                // Types that reach the else branch show the value only when it is
                                // a String, and an empty text otherwise.
                                findViewById<TextView>(R.id.tvSubtitle).text = when (uiComponent.type) {
                                    // DATE expects a String value. A value without a T gets
                                    // T00:00:00 appended, so a date-only value parses as midnight.
                                    // If parsing or formatting throws, the text is null and the
                                    // subtitle shows empty.
                                    DATE -> (value as String).let { date ->
                                        if (date.contains('T')) date else "${date}T00:00:00"
                                    }.let { date ->
                                        kotlin.runCatching { parseDateTime(date).formatDate() }.getOrNull()
                                    }
                                    SINGLE_SELECT, SALARY_FIELD -> textWithTax
                                    else -> value as? String ?: ""
                                }
                            }
                        }
                    }
                    // OBJECT rows keep their image colours. Other rows get the colorPrimary tint,
                    // which replaces the grey set by the disabled state.
                    if (uiComponent.valueType != OBJECT)
                        findViewById<ShapeableImageView>(R.id.imgSingleSelect).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
                }
            }
        }

        /**
         * Row whose whole view is a ChipGroup with one chip per available value. Picking a chip
         * updates the component's value in place and sends its CHANGE action.
         */
        class SingleSelectChipsAppearanceUiComponentViewHolder(
            view: View,
            private val onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
        ) : UiComponentViewHolder(view, onAction) {
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                (itemView as ChipGroup).apply {
                    // A rebound row drops the chips of its earlier bind. A null availableValues adds
                    // no chips.
                    removeAllViews()
                    uiComponent.availableValues?.forEach { chipValue ->
                        val chip =
                            inflateLayout(R.layout.item_chip) as Chip
                        chip.apply {
                            text = chipValue
                            // The value must be a String here. The chip whose text equals it
                            // starts checked with white text, and the other chips keep the colours
                            // from the item_chip layout.
                            if ((uiComponent.value as String) == chipValue) {
                                isChecked = true
                                setTextColor(
                                    ContextCompat.getColor(itemView.context, R.color.white)
                                )
                            }
                        }
                        addView(chip)
                    }
                    // Replaced on every bind, so the listener always refers to this bind's
                    // component. The chosen chip turns white and every other chip gets
                    // textColorSecondary2.
                    setOnCheckedChangeListener { group, checkedId ->
                        group.children.firstOrNull { it.id == checkedId }.run {
                            if (this == null) {
                                // If no child has the checked id, an IllegalStateException goes to
                                // logError, and the colours and value stay as they
                                // were.
                                logError(
                                    this@apply.javaClass,
                                    IllegalStateException("No chip with such id!")
                                )
                            } else {
                                (this as Chip).setTextColor(ContextCompat.getColor(context, R.color.white))
                                // The model is changed in place to the chip text before the CHANGE
                                // action is looked up, so the action goes out with the value
                                // already holding the new choice.
                                uiComponent.value = text
                                group.children.filter { it.id != checkedId }.forEach { children ->
                                    (children as Chip).setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary2))
                                }
                                uiComponent.actions.find { action ->
                                    action.type == CalculatorActionType.CHANGE
                                }.run {
                                    // If there is no CHANGE action or no onAction callback, an
                                    // ActionNotFoundException is passed to logError
                                    // and nothing else is sent. The chip colours and value have
                                    // already been updated at that point.
                                    if (this == null || onAction == null) {
                                        logError(
                                            this@apply.javaClass,
                                            ActionNotFoundException()
                                        )
                                    } else {
                                        onAction.invoke(this)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Row with a title and an editable field. The listeners are attached once, in init, and
         * report against whichever component is bound at the time.
         */
        class TextFieldUiComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
            onUiComponentTextChanged: ((CalculatorUiComponent, String) -> Unit)?,
            onUiComponentFocusChanged: ((CalculatorUiComponent, Boolean) -> Unit)?,
        ) :
            UiComponentViewHolder(view, onAction) {
            /**
             * Set on each bind and read by the listeners. While it is null, before the first bind,
             * text and focus events are dropped.
             */
            private var uiComponent: CalculatorUiComponent? = null
            /**
             * Adding the watcher here, once per holder, keeps rebinding from stacking several
             * watchers on the same field.
             */
            init {
                itemView.findViewById<TextInputEditText>(R.id.input).apply {
                    addTextChangedListener(object : TextWatcher {
                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            // "$s" turns the current text into a String, and each change is
                            // reported as it happens, one call per edit.
                            uiComponent?.let { uiComponent ->
                                onUiComponentTextChanged?.invoke(uiComponent, "$s")
                            }
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) = Unit

                        override fun afterTextChanged(s: Editable?) = Unit
                    })
                    setOnFocusChangeListener { _, hasFocus ->
                        uiComponent?.let { uiComponent ->
                            onUiComponentFocusChanged?.invoke(uiComponent, hasFocus)
                        }
                    }
                    // Done clears focus, which reports hasFocus false through the listener above,
                    // then hides the keyboard and consumes the event. Any other IME action returns
                    // false and keeps its default handling.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            clearFocus()
                            KeyboardUtils.hideKeyboard(this)
                            return@setOnEditorActionListener true
                        }
                        return@setOnEditorActionListener false
                    }
                }
            }
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                // Assigned before setText below, so the text change that bind itself causes is
                // reported through onUiComponentTextChanged for the new component, not for the
                // previous one.
                this.uiComponent = uiComponent
                itemView.apply {
                    findViewById<TextView>(R.id.tvTitle).text = uiComponent.title
                    // A null value empties the field too, so a reused row drops the text of the
                    // component it showed before.
                    uiComponent.value.let { value ->
                        val formattedText = value as? String ?: ""
                        findViewById<TextInputEditText>(R.id.input).setText(formattedText)
                        // Places the cursor after the last character of the bound text, or at 0
                        // when it is empty.
                        findViewById<TextInputEditText>(R.id.input).setSelection(formattedText.length)
                    }
                }
            }
        }

        /**
         * Row with an SSButton whose row sends SUBMIT_CARD.
         */
        class ButtonUiComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
        ) : UiComponentViewHolder(view, onAction) {
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                itemView.apply {
                    // The SUBMIT_CARD action is bound to the whole row, not only to the button
                    // view. The listener of an earlier bind (a reused row's other component) is
                    // dropped first, so a component without that action sends none.
                    this@ButtonUiComponentViewHolder.actions = null
                    setOnClickListener(null)
                    // Only the first SUBMIT_CARD action is used. The row itself is not a
                    // CompoundButton, so it gets a click listener for that action.
                    uiComponent.actions.find { action ->
                        action.type == CalculatorActionType.SUBMIT_CARD
                    }?.let { action ->
                        this@ButtonUiComponentViewHolder.actions = action to itemView
                    }
                    findViewById<SSButton>(R.id.button).text = uiComponent.title
                    // The SSButton mode follows isEntered: PRIMARY when entered, DISABLE
                    // otherwise. The SUBMIT_CARD binding above is made either way.
                    findViewById<SSButton>(R.id.button).setMode(if (uiComponent.isEntered) ButtonMode.PRIMARY else ButtonMode.DISABLE)
                }
            }
        }

        /**
         * Row using the negative colour scheme layout, also built for NESTED_FORM. It shows the
         * title and sends DELETE_CARD.
         */
        class ButtonNegativeColorSchemeAppearanceUiComponentViewHolder(
            view: View,
            onAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
        ) : UiComponentViewHolder(view, onAction) {
            override fun bind(
                uiComponent: CalculatorUiComponent,
                position: Int,
                isLast: Boolean
            ) {
                itemView.apply {
                    // The DELETE_CARD action is bound to the whole row, after the listener of an
                    // earlier bind is dropped.
                    this@ButtonNegativeColorSchemeAppearanceUiComponentViewHolder.actions = null
                    setOnClickListener(null)
                    // Only the first DELETE_CARD action is bound, as a click on the whole row.
                    // Without one, the row has no click listener after the reset above.
                    uiComponent.actions.find { action ->
                        action.type == CalculatorActionType.DELETE_CARD
                    }?.let { action ->
                        this@ButtonNegativeColorSchemeAppearanceUiComponentViewHolder.actions = action to itemView
                    }
                    findViewById<TextView>(R.id.btnNegative).text = uiComponent.title
                }
            }
        }
    }

    class UiComponentDiffUtil : DiffUtil.ItemCallback<CalculatorUiComponent>() {
        /**
         * Two components count as the same item only if their id, value and isEntered all match. A
         * changed value or isEntered therefore makes DiffUtil treat the row as removed and
         * inserted, not changed in place.
         */
        override fun areItemsTheSame(
            oldItem: CalculatorUiComponent,
            newItem: CalculatorUiComponent
        ): Boolean {
            return oldItem.id == newItem.id && oldItem.value == newItem.value && oldItem.isEntered == newItem.isEntered
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame accepted, and it checks the same
         * fields, so it returns true for them. A change in title, hint or actions alone does not
         * rebind a row.
         */
        override fun areContentsTheSame(
            oldItem: CalculatorUiComponent,
            newItem: CalculatorUiComponent
        ): Boolean {
            return oldItem.id == newItem.id && oldItem.value == newItem.value && oldItem.isEntered == newItem.isEntered
        }
    }
}

/** The same action in the workflow model, which AdditionalActionAdapter lists. */
private fun CalculatorActionPresentationModel.toWorkflowAction() = WorkflowActionPresentationModel(
    WorkflowActionPresentationModel.CalculatorActionMethod.valueOf(method.name),
    WorkflowActionPresentationModel.CalculatorActionBehaviour.valueOf(behaviour.name),
    url,
    WorkflowActionPresentationModel.CalculatorActionType.valueOf(type.name),
    title
)
