/*
 * Models every control of a workflow form as a subtype of one sealed generic class, and builds
 * those subtypes from network models through a single factory. The companion's from() picks a
 * subtype by checking type first, then valueType, appearance flags, hint, userInfo, name or
 * settings, and copies the shared fields the same way in nearly every branch. The result is shaped
 * for a RecyclerView list: a DiffUtil callback compares items, and a nested ViewHolder base binds
 * one component per row. After construction, each component can be given a mutable
 * IWorkflowContract listener through which views report clicks, values, focus and actions. This
 * class's equals and hashCode rest only on id, title and isVisible.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorUiComponentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.OrganizationWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.UiComponentSettingsNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowStageValueItem
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowTreeViewUiComponentNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.RegEx
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * Base for every form component, generic in the type of its current value, which every subtype
 * receives as a nullable T. Properties are open so subtypes can redeclare them, while viewType is
 * a plain val fixed by each subtype's constructor call. Settings is the only parameter with a
 * default, null, so a subtype that passes nothing gets no settings.
 */
sealed class NewUiComponent<T>(
    open val value: T?,
    open val id: String,
    open val appearance: UiComponentAppearance?,
    open val formatter: UiComponentFormatter?,
    open val title: String?,
    open val hint: String?,
    open val imageDrawable: Int?,
    open val imageUrl: String?,
    open val isRequired: Boolean,
    open val actions: List<WorkflowActionPresentationModel>?,
    open val isVisible: Boolean,
    open val isEnabled: Boolean,
    val viewType: Int,
    open val nestedForm: WorkflowNestedForm?,
    open val settings: UiComponentSettings? = null,
    open val version: Double?
) {

    /**
     * Holds the view type codes, the list diff callback and the factory that turns a network model
     * into a component, so all of them are reachable without an instance.
     */
    companion object {

        /**
         * The view type codes run from 0 to 24 with no gaps and no repeats, 25 codes in all. A new
         * component type needs the next unused number so it does not collide with an existing one.
         */
        const val VIEW_TYPE_BUTTON = 0
        const val VIEW_TYPE_CHECKBOX = 1
        const val VIEW_TYPE_CHIP_GROUP = 2
        const val VIEW_TYPE_DATE = 3
        const val VIEW_TYPE_INFO_BANNER = 4
        const val VIEW_TYPE_NESTED_FORM = 5
        const val VIEW_TYPE_SINGLE_SELECT_EMPLOYEE = 6
        const val VIEW_TYPE_SINGLE_SELECT_SALARY = 7
        const val VIEW_TYPE_SWITCH = 8
        const val VIEW_TYPE_TEXT = 9
        const val VIEW_TYPE_TEXT_FIELD = 10
        const val VIEW_TYPE_TEXT_HINT = 11
        /**
         * Trending text is a separate code from plain text, so rows with and without a trend
         * indicator get different view types.
         */
        const val VIEW_TYPE_TEXT_TRENDING = 12
        const val VIEW_TYPE_NUMBER_INPUT = 13
        const val VIEW_TYPE_NUMBER_MULTI_SELECT = 14
        /**
         * The organization selector has its own code, apart from the employee selector, although
         * both come from object-valued single selects.
         */
        const val VIEW_TYPE_SINGLE_SELECT_ORGANIZATION = 15
        /**
         * A button whose appearance asks for the negative text colour scheme gets its own code,
         * apart from the ordinary button.
         */
        const val VIEW_TYPE_BUTTON_NEGATIVE_COLOR_SCHEME_TEXT = 16
        const val VIEW_TYPE_SINGLE_SELECT_STRING = 17
        const val VIEW_TYPE_MULTI_SELECT = 18
        /**
         * The popup multi-select is kept apart from the inline multi-select; from() chooses
         * between them by the number of available values.
         */
        const val VIEW_TYPE_POPUP_MULTI_SELECT = 19
        const val VIEW_TYPE_STAGE = 20
        const val VIEW_TYPE_TEXT_AREA = 21
        const val VIEW_TYPE_TEXT_BLOCK = 22
        const val VIEW_TYPE_DATE_PICKER = 23
        /**
         * Highest code in use, so the next new type would take 25.
         */
        const val VIEW_TYPE_NUMBER_FIELD = 24

        /**
         * Item callback for list diffing of components of any value type. Because it is a single
         * shared object in the companion, it must hold no state.
         */
        val diffUtil = object : DiffUtil.ItemCallback<NewUiComponent<*>>() {

            // Two entries count as the same row only when both their value and their id match. As
            // a result, a change of value alone makes the diff treat the row as removed and
            // inserted, not as changed in place.
            override fun areItemsTheSame(
                oldItem: NewUiComponent<*>,
                newItem: NewUiComponent<*>
            ): Boolean {
                // Value comparison uses the value type's own equals. Lists compare by elements and
                // Strings by content, so an unchanged but newly built value still matches.
                return oldItem.value == newItem.value && oldItem.id == newItem.id
            }

            // Runs only for pairs that areItemsTheSame has already matched, so it decides whether
            // a row is rebound.
            override fun areContentsTheSame(
                oldItem: NewUiComponent<*>,
                newItem: NewUiComponent<*>
            ): Boolean {
                // Equality here resolves to the runtime class's equals. The override in this class
                // compares only title, isVisible and id, so under it a change in hint, isEnabled,
                // actions or settings alone is reported as unchanged content.
                return oldItem == newItem
            }

        }

        /**
         * Maps one network model to a component. The when is evaluated top to bottom and the first
         * matching condition wins, so branch order decides the result wherever conditions overlap.
         * An unknown type throws IllegalArgumentException. The Stage branch is the only one that
         * can return null, and it does so when its value is not a list.
         */
        fun from(networkModel: CalculatorUiComponentNetworkModel): NewUiComponent<*>? {
            // The conditions overlap for "SingleSelect" and "Text", so moving a branch can change
            // which subtype such a model becomes.
            return when {
                // The chips check comes first among the SingleSelect branches. Any SingleSelect
                // with a chips appearance therefore becomes a ChipGroup, whatever its valueType or
                // name. In this branch the value must be null or a String, and availableValues
                // must be a non-null list, because the plain as casts throw otherwise. Settings
                // are always set to null.
                networkModel.type == "SingleSelect" && networkModel.appearance?.type == "chips" -> {
                    ChipGroup(
                        value = networkModel.value as String?,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let { UiComponentAppearance.from(networkModel = it) },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            // A nested form exists only when the network model carries a nested
                            // form context. Its url is copied and its isNeedUpdate flag becomes
                            // isNeedToUpdate. Most branches build it the same way; NumberField and
                            // DatePicker set it to null.
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            // Each network action is converted on its own. A null action list
                            // stays null and an empty one stays empty, so callers have to tell "no
                            // list" from "no actions".
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = null,
                        availableValues = networkModel.availableValues as List<String>,
                        version = networkModel.version
                    )
                }
                // TextBlock reads its value with as?, so a non-String value becomes null rather
                // than throwing. Any settings present must convert to the TextBlock variant, or
                // the cast throws.
                networkModel.type == "TextBlock" -> {
                    TextBlock(
                        value = networkModel.value as? String,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            // Appearance is converted only when present; otherwise the component
                            // has a null appearance.
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            // The cast narrows the converted settings to the TextBlock variant. A
                            // network model with settings of another kind makes this cast throw
                            // ClassCastException.
                            UiComponentSettings.from(
                                it
                            ) as UiComponentSettings.TextBlock
                        },
                        version = networkModel.version
                    )
                }
                // Text with a hint and no userInfo becomes TextHint. Worked cases: hint "x" and
                // userInfo null gives TextHint; hint "x" with userInfo present skips this branch
                // and, below, becomes TextTrending; hint null and userInfo null becomes plain
                // Text.
                networkModel.type == "Text" && networkModel.hint != null && networkModel.userInfo == null -> {
                    TextHint(
                        value = networkModel.value as String?,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // Reached for "Text" only when the hint is null or userInfo is present, because
                // the TextHint branch above has already taken the other case.
                networkModel.type == "Text" -> {
                    // Without userInfo there is no trending data, so the component is plain Text;
                    // with userInfo present it becomes TextTrending.
                    if (networkModel.userInfo == null) {
                        // Plain Text keeps the hint field as well, but that hint is always null
                        // here, since a non-null hint with no userInfo was caught earlier.
                        Text(
                            value = networkModel.value as String?,
                            id = networkModel.id,
                            appearance = networkModel.appearance?.let {
                                UiComponentAppearance.from(
                                    it
                                )
                            },
                            formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                            nestedForm = networkModel.nestedFormContext?.let {
                                WorkflowNestedForm(
                                    url = it.url,
                                    isNeedToUpdate = it.isNeedUpdate
                                )
                            },
                            title = networkModel.title,
                            hint = networkModel.hint,
                            imageDrawable = networkModel.image?.interpretAssetName(),
                            imageUrl = networkModel.image?.url,
                            isRequired = networkModel.isRequired,
                            actions = networkModel.actions?.map {
                                WorkflowActionPresentationModel.from(
                                    it
                                )
                            },
                            isVisible = networkModel.isVisible ?: false,
                            isEnabled = networkModel.isEnabled,
                            settings = networkModel.settings?.let {
                                UiComponentSettings.from(
                                    it
                                )
                            },
                            version = networkModel.version
                        )
                    } else {
                        // In this else branch userInfo is known to be non-null, which lets its
                        // trending field be read directly and passed to Trending.get to get the
                        // trend indicator.
                        TextTrending(
                            value = networkModel.value as String?,
                            id = networkModel.id,
                            appearance = networkModel.appearance?.let {
                                UiComponentAppearance.from(
                                    it
                                )
                            },
                            formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                            nestedForm = networkModel.nestedFormContext?.let {
                                WorkflowNestedForm(
                                    url = it.url,
                                    isNeedToUpdate = it.isNeedUpdate
                                )
                            },
                            title = networkModel.title,
                            hint = networkModel.hint,
                            imageDrawable = networkModel.image?.interpretAssetName(),
                            imageUrl = networkModel.image?.url,
                            isRequired = networkModel.isRequired,
                            actions = networkModel.actions?.map {
                                WorkflowActionPresentationModel.from(
                                    it
                                )
                            },
                            isVisible = networkModel.isVisible ?: false,
                            isEnabled = networkModel.isEnabled,
                            trending = Trending.get(networkModel.userInfo.trending),
                            settings = networkModel.settings?.let {
                                UiComponentSettings.from(
                                    it
                                )
                            },
                            version = networkModel.version
                        )
                    }
                }
                // TextArea takes its actions from getActionsByVersion() rather than from the raw
                // actions list. Only TextArea, Checkbox, the plain Button and both object
                // multi-selects do this; all other branches map networkModel.actions.
                networkModel.type == "TextArea" -> {
                    // The value must be null or a String, since the plain as cast throws
                    // otherwise. Any settings present must convert to the TextArea variant.
                    TextArea(
                        value = networkModel.value as String?,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.getActionsByVersion()?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let { UiComponentSettings.from(it) as UiComponentSettings.TextArea },
                        version = networkModel.version
                    )
                }
                // A single network type, "CheckBox", produces either a Switch or a Checkbox
                // depending on an appearance flag.
                networkModel.type == "CheckBox" -> {
                    // Appearance is converted once here and reused both for the switch test and as
                    // the component's appearance, so both subtypes hold the same converted object.
                    val appearance = networkModel.appearance?.let {
                        UiComponentAppearance.from(
                            it
                        )
                    }
                    // A CheckBox with a switch appearance becomes a Switch. Like the Checkbox
                    // branch, a null or non-Boolean value falls back to false.
                    if (appearance?.isSwitch == true) {
                        // Unlike the Checkbox branch, Switch maps the raw actions list and keeps
                        // settings of whatever variant they convert to, without narrowing them.
                        Switch(
                            value = networkModel.value as? Boolean ?: false,
                            id = networkModel.id,
                            appearance = appearance,
                            formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                            nestedForm = networkModel.nestedFormContext?.let {
                                WorkflowNestedForm(
                                    url = it.url,
                                    isNeedToUpdate = it.isNeedUpdate
                                )
                            },
                            title = networkModel.title,
                            hint = networkModel.hint,
                            imageDrawable = networkModel.image?.interpretAssetName(),
                            imageUrl = networkModel.image?.url,
                            isRequired = networkModel.isRequired,
                            actions = networkModel.actions?.map {
                                WorkflowActionPresentationModel.from(
                                    it
                                )
                            },
                            isVisible = networkModel.isVisible ?: false,
                            isEnabled = networkModel.isEnabled,
                            settings = networkModel.settings?.let {
                                UiComponentSettings.from(
                                    it
                                )
                            },
                            version = networkModel.version
                        )
                    } else {
                        // Checkbox requires any settings to be the CheckBox variant and takes its
                        // actions from getActionsByVersion().
                        Checkbox(
                            value = networkModel.value as? Boolean ?: false,
                            id = networkModel.id,
                            appearance = appearance,
                            formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                            nestedForm = networkModel.nestedFormContext?.let {
                                WorkflowNestedForm(
                                    url = it.url,
                                    isNeedToUpdate = it.isNeedUpdate
                                )
                            },
                            title = networkModel.title,
                            hint = networkModel.hint,
                            imageDrawable = networkModel.image?.interpretAssetName(),
                            imageUrl = networkModel.image?.url,
                            isRequired = networkModel.isRequired,
                            actions = networkModel.getActionsByVersion()?.map {
                                WorkflowActionPresentationModel.from(
                                    it
                                )
                            },
                            isVisible = networkModel.isVisible ?: false,
                            isEnabled = networkModel.isEnabled,
                            settings = networkModel.settings?.let { UiComponentSettings.from(it) as UiComponentSettings.CheckBox },
                            version = networkModel.version
                        )
                    }
                }
                // InfoBanner carries no value: its value is always null, and what it shows comes
                // from fields such as title, hint, image and appearance.
                networkModel.type == "InfoBanner" -> {
                    InfoBanner(
                        value = null,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // The network type "Date" maps to SingleSelectDate, which keeps the value as a
                // String. A non-String value becomes null through as?.
                networkModel.type == "Date" -> {
                    SingleSelectDate(
                        value = networkModel.value as? String,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // TextField is the one text branch that never passes a null value or placeholder.
                // A missing or non-String value becomes an empty string, and a missing userInfo or
                // placeholder also becomes an empty string.
                networkModel.type == "TextField" -> {

                    // Each network regEx entry becomes a RegEx built from its pattern string and
                    // its error message, keeping the order of the list. A null regEx list stays
                    // null.
                    TextField(
                        value = networkModel.value as? String ?: "",
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            ) as UiComponentSettings.TextField
                        },
                        regEx = networkModel.regEx?.map { RegEx(it.regExString, it.errorMessage) },
                        placeholder = networkModel.userInfo?.placeholder ?: "",
                        version = networkModel.version
                    )
                }
                // The network type "TaxSummField" maps to SingleSelectSalary, whose value must be
                // a Double. Through as?, any other type, including Int or Long, becomes null
                // rather than being converted.
                networkModel.type == "TaxSummField" -> {
                    SingleSelectSalary(
                        value = networkModel.value as? Double,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // Object-valued single selects pick an employee unless the field is the company selector
                networkModel.type == "SingleSelect" && networkModel.valueType == "Object" && networkModel.name != "Поле выбора компании" -> {
                    // SingleSelectEmployee reads its value with as?, so a value that is not an
                    // EmployeeWorkflowValueObject becomes null instead of throwing. This branch
                    // and the organization branch below both need valueType "Object" and differ
                    // only in the name test.
                    SingleSelectEmployee(
                        value = networkModel.value as? EmployeeWorkflowValueObject,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // String-valued single selects that did not take the chips branch end here. The
                // value must be null or a String, since the plain as cast throws otherwise.
                networkModel.type == "SingleSelect" && networkModel.valueType == "String" -> {
                    // SingleSelectString keeps settings of any variant, with no narrowing cast.
                    SingleSelectString(
                        value = networkModel.value as String?,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // The name is compared by exact string equality. A name that differs in any
                // character, case or spacing therefore falls to the employee branch above. A
                // SingleSelect whose valueType is neither "Object" nor "String" matches no branch
                // and reaches the final throw.
                networkModel.type == "SingleSelect" && networkModel.valueType == "Object" && networkModel.name == "Поле выбора компании" -> {
                    // The value becomes null through as? unless it is an
                    // OrganizationWorkflowValueObject.
                    SingleSelectOrganization(
                        value = networkModel.value as? OrganizationWorkflowValueObject,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // A button never carries a value. Its appearance decides which of the two button
                // subtypes is built.
                networkModel.type == "Button" -> {
                    // As with CheckBox, the appearance is converted once and then shared by the
                    // flag test and the chosen subtype.
                    val appearance = networkModel.appearance?.let {
                        UiComponentAppearance.from(
                            it
                        )
                    }
                    // Only an explicit true flag selects the negative text colour variant. A null
                    // appearance or a false flag gives the ordinary Button.
                    if (appearance?.isNegativeTextColorScheme == true) {
                        // This variant always has null settings and maps the raw actions list, not
                        // the version-selected actions.
                        ButtonNegativeColorSchemeText(
                            value = null,
                            id = networkModel.id,
                            appearance = appearance,
                            formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                            nestedForm = networkModel.nestedFormContext?.let {
                                WorkflowNestedForm(
                                    url = it.url,
                                    isNeedToUpdate = it.isNeedUpdate
                                )
                            },
                            title = networkModel.title,
                            hint = networkModel.hint,
                            imageDrawable = networkModel.image?.interpretAssetName(),
                            imageUrl = networkModel.image?.url,
                            isRequired = networkModel.isRequired,
                            actions = networkModel.actions?.map {
                                WorkflowActionPresentationModel.from(
                                    it
                                )
                            },
                            isVisible = networkModel.isVisible ?: false,
                            isEnabled = networkModel.isEnabled,
                            settings = null,
                            version = networkModel.version
                        )
                    } else {
                        // The ordinary Button takes its actions from getActionsByVersion(), and
                        // any settings present must convert to the Button variant.
                        Button(
                            value = null,
                            id = networkModel.id,
                            appearance = appearance,
                            formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                            nestedForm = networkModel.nestedFormContext?.let {
                                WorkflowNestedForm(
                                    url = it.url,
                                    isNeedToUpdate = it.isNeedUpdate
                                )
                            },
                            title = networkModel.title,
                            hint = networkModel.hint,
                            imageDrawable = networkModel.image?.interpretAssetName(),
                            imageUrl = networkModel.image?.url,
                            isRequired = networkModel.isRequired,
                            actions = networkModel.getActionsByVersion()?.map {
                                WorkflowActionPresentationModel.from(
                                    it
                                )
                            },
                            isVisible = networkModel.isVisible ?: false,
                            isEnabled = networkModel.isEnabled,
                            settings = networkModel.settings?.let {
                                UiComponentSettings.from(
                                    it
                                ) as UiComponentSettings.Button
                            },
                            version = networkModel.version
                        )
                    }
                }
                // A nested form component carries no value. Its link to the nested form comes from
                // the nested form context, and it has none if that context is absent.
                networkModel.type == "NestedForm" -> {
                    NestedFormUiComponent(
                        value = null,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // A null value is allowed. A non-null value must be a List, or the cast throws.
                // Because of generic erasure, the element type is not checked here, so a list of
                // other elements passes and fails only when an element is used as a tree node.
                networkModel.type == "Tree" -> {
                    // TreeView receives the network tree nodes as they are, without converting
                    // them into another model.
                    TreeView(
                        value = networkModel.value as List<WorkflowTreeViewUiComponentNetworkModel>?,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            )
                        },
                        version = networkModel.version
                    )
                }
                // Multi-selects are divided by valueType: numbers get one subtype, objects get one
                // of two, and any other valueType throws.
                networkModel.type == "MultiSelect" -> {
                    // A null valueType matches neither string and reaches the throwing else.
                    when (networkModel.valueType) {
                        "Number" -> {
                            // The value and the available values both use as? List<*>, so a
                            // non-list becomes null instead of throwing. Element types are not
                            // checked.
                            NumberMultiSelect(
                                value = networkModel.value as? List<*>,
                                id = networkModel.id,
                                appearance = networkModel.appearance?.let {
                                    UiComponentAppearance.from(
                                        it
                                    )
                                },
                                formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                                nestedForm = networkModel.nestedFormContext?.let {
                                    WorkflowNestedForm(
                                        url = it.url,
                                        isNeedToUpdate = it.isNeedUpdate
                                    )
                                },
                                title = networkModel.title,
                                hint = networkModel.hint,
                                imageDrawable = networkModel.image?.interpretAssetName(),
                                imageUrl = networkModel.image?.url,
                                isRequired = networkModel.isRequired,
                                actions = networkModel.actions?.map {
                                    WorkflowActionPresentationModel.from(
                                        it
                                    )
                                },
                                isVisible = networkModel.isVisible ?: false,
                                isEnabled = networkModel.isEnabled,
                                settings = networkModel.settings?.let {
                                    UiComponentSettings.from(
                                        it
                                    )
                                },
                                version = networkModel.version,
                                availableValues = networkModel.availableValues as? List<*>,
                            )
                        }
                        "Object" -> {
                            // More than three options are shown in a popup instead of inline
                            if (networkModel.settings is UiComponentSettingsNetworkModel.MultiSelect && (networkModel.settings as UiComponentSettingsNetworkModel.MultiSelect).availableValues!!.size > 3) {
                                // The popup test needs settings of the MultiSelect network variant
                                // with a non-null availableValues list. In that variant a null
                                // list throws NullPointerException through !!. Worked case: four
                                // available values give PopupMultiSelect, while three give the
                                // inline MultiSelect below.
                                PopupMultiSelect(
                                    value = networkModel.value as? List<*>,
                                    id = networkModel.id,
                                    appearance = networkModel.appearance?.let {
                                        UiComponentAppearance.from(
                                            it
                                        )
                                    },
                                    formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                                    nestedForm = networkModel.nestedFormContext?.let {
                                        WorkflowNestedForm(
                                            url = it.url,
                                            isNeedToUpdate = it.isNeedUpdate
                                        )
                                    },
                                    title = networkModel.title,
                                    hint = networkModel.hint,
                                    imageDrawable = networkModel.image?.interpretAssetName(),
                                    imageUrl = networkModel.image?.url,
                                    isRequired = networkModel.isRequired,
                                    actions = networkModel.getActionsByVersion()?.map {
                                        WorkflowActionPresentationModel.from(
                                            it
                                        )
                                    },
                                    isVisible = networkModel.isVisible ?: false,
                                    isEnabled = networkModel.isEnabled,
                                    settings = UiComponentSettings.from(networkModel.settings as UiComponentSettingsNetworkModel.MultiSelect) as UiComponentSettings.MultiSelect,
                                    version = networkModel.version
                                )
                            } else {
                                // Reached when the count is three or fewer, and also when the
                                // settings are not the MultiSelect network variant at all. In both
                                // cases the converted settings must be the MultiSelect variant, or
                                // the cast throws.
                                MultiSelect(
                                    value = networkModel.value as? List<*>,
                                    id = networkModel.id,
                                    appearance = networkModel.appearance?.let {
                                        UiComponentAppearance.from(
                                            it
                                        )
                                    },
                                    formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                                    nestedForm = networkModel.nestedFormContext?.let {
                                        WorkflowNestedForm(
                                            url = it.url,
                                            isNeedToUpdate = it.isNeedUpdate
                                        )
                                    },
                                    title = networkModel.title,
                                    hint = networkModel.hint,
                                    imageDrawable = networkModel.image?.interpretAssetName(),
                                    imageUrl = networkModel.image?.url,
                                    isRequired = networkModel.isRequired,
                                    actions = networkModel.getActionsByVersion()?.map {
                                        WorkflowActionPresentationModel.from(
                                            it
                                        )
                                    },
                                    isVisible = networkModel.isVisible ?: false,
                                    isEnabled = networkModel.isEnabled,
                                    settings = UiComponentSettings.from(networkModel.settings) as UiComponentSettings.MultiSelect,
                                    version = networkModel.version
                                )
                            }
                        }
                        else -> {
                            // Any valueType other than "Number" or "Object" for a multi-select
                            // throws, with the valueType as the exception message.
                            throw IllegalArgumentException(networkModel.valueType)
                        }
                    }
                }
                // NumberInput keeps a Double value through as?, so other number types become null.
                // Any settings present must convert to the NumberField variant, the same variant
                // that NumberField uses.
                networkModel.type == "NumberInput" -> {
                    // The subtype's name differs from the network type of the next branch, but
                    // both expect NumberField settings.
                    NumberInput(
                        value = networkModel.value as? Double,
                        id = networkModel.id,
                        appearance = networkModel.appearance?.let {
                            UiComponentAppearance.from(
                                it
                            )
                        },
                        formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                        nestedForm = networkModel.nestedFormContext?.let {
                            WorkflowNestedForm(
                                url = it.url,
                                isNeedToUpdate = it.isNeedUpdate
                            )
                        },
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = networkModel.image?.interpretAssetName(),
                        imageUrl = networkModel.image?.url,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            ) as UiComponentSettings.NumberField
                        },
                        version = networkModel.version
                    )
                }
                // NumberField keeps its value as a String, not a number. It always sets
                // appearance, formatter, nested form and both image fields to null, whatever the
                // network model carries.
                networkModel.type == "NumberField" -> {
                    NumberField(
                        value = networkModel.value as? String,
                        id = networkModel.id,
                        appearance = null,
                        formatter = null,
                        nestedForm = null,
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = null,
                        imageUrl = null,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            ) as UiComponentSettings.NumberField
                        },
                        version = networkModel.version
                    )
                }
                // Stage is the one branch that can make from() return null. Callers therefore have
                // to handle a null result for stage models whose value is missing or is not a
                // list.
                networkModel.type == "Stage" -> {
                    // The safe cast turns both a null value and a non-list value into null, which
                    // then picks the null result.
                    val stageValue = networkModel.value as? List<*>
                    // Only a real list goes on to become a Stage. Its elements are then treated as
                    // WorkflowStageValueItem without being checked, because of generic erasure.
                    if (stageValue != null) {
                        Stage(
                            value = stageValue as List<WorkflowStageValueItem>,
                            id = networkModel.id,
                            appearance = networkModel.appearance?.let {
                                UiComponentAppearance.from(
                                    it
                                )
                            },
                            formatter = networkModel.formatter?.let { UiComponentFormatter.from(networkModel = it) },
                            nestedForm = networkModel.nestedFormContext?.let {
                                WorkflowNestedForm(
                                    url = it.url,
                                    isNeedToUpdate = it.isNeedUpdate
                                )
                            },
                            title = networkModel.title,
                            hint = networkModel.hint,
                            imageDrawable = networkModel.image?.interpretAssetName(),
                            imageUrl = networkModel.image?.url,
                            isRequired = networkModel.isRequired,
                            actions = networkModel.actions?.map {
                                WorkflowActionPresentationModel.from(
                                    it
                                )
                            },
                            isVisible = networkModel.isVisible ?: false,
                            isEnabled = networkModel.isEnabled,
                            settings = networkModel.settings?.let {
                                UiComponentSettings.from(
                                    it
                                )
                            },
                            version = networkModel.version
                        )
                    } else null
                }
                // DatePicker, like NumberField, always sets appearance, formatter, nested form and
                // both image fields to null, and keeps its value as a String. Any settings present
                // must convert to the DatePicker variant.
                networkModel.type == "DatePicker" -> {
                    DatePicker(
                        id = networkModel.id,
                        value = networkModel.value as? String,
                        appearance = null,
                        formatter = null,
                        nestedForm = null,
                        title = networkModel.title,
                        hint = networkModel.hint,
                        imageDrawable = null,
                        imageUrl = null,
                        isRequired = networkModel.isRequired,
                        actions = networkModel.actions?.map {
                            WorkflowActionPresentationModel.from(
                                it
                            )
                        },
                        isVisible = networkModel.isVisible ?: false,
                        isEnabled = networkModel.isEnabled,
                        settings = networkModel.settings?.let {
                            UiComponentSettings.from(
                                it
                            ) as UiComponentSettings.DatePicker
                        },
                        version = networkModel.version
                    )
                }
                else -> {
                    // Any network type not matched above throws, with the type string as the
                    // message. A SingleSelect that matched none of its branches also ends here.
                    throw IllegalArgumentException(networkModel.type)
                }
            }
        }
    }

    /**
     * Callback set through which a bound view reports user interaction back to whoever owns the
     * form. It is generic in the value type, but the stored listener property fixes T to Any.
     */
    interface IWorkflowContract<T> {

        /**
         * Carries no arguments, so the receiver has to know which component it was set on.
         */
        fun onClicked()
        /**
         * Receives the new value, which may be null, for instance when a field is cleared.
         */
        fun onValueProduced(value: T?)
        fun onFocusChanged(isFocused: Boolean)
        /**
         * Both overloads share the name onActionProduced. Which one runs is chosen at compile time
         * by the static type of the component argument, not by its runtime class.
         */
        fun onActionProduced(
            uiComponent: NewUiComponent<*>,
            action: WorkflowActionPresentationModel
        )

        /**
         * Overload for HeaderNewUiComponent, a separate type that does not share this hierarchy's
         * signature, so actions from headers reach the same listener.
         */
        fun onActionProduced(
            uiComponent: HeaderNewUiComponent<*>,
            action: WorkflowActionPresentationModel
        )

    }

    /**
     * Mutable listener stored on an otherwise immutable model. It is not part of equals or
     * hashCode, so two components that differ only in their listener compare equal and hash alike.
     * It stays null until set.
     */
    var iWorkflowContract: IWorkflowContract<Any>? = null

    /**
     * Equality uses only title, isVisible and id. Value, hint, enabled state, actions and settings
     * are ignored, and so is the runtime subtype, so two different subtypes with the same three
     * fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is NewUiComponent<*>) {
            false
        } else {
            val another = other as NewUiComponent<*>

            // Worked example: two components with id "a", title "Name" and isVisible true are
            // equal even if one holds the value "x" and the other holds null.
            another.title == this.title && another.isVisible == this.isVisible && another.id == this.id
        }
    }

    /**
     * Builds the title shown to the user. When the field is required, it appends a space and an
     * asterisk and colours only the asterisk with the error status colour.
     */
    fun getRequiredTitle(context: Context): SpannableString {
        // A field that is not required gets its title unchanged, with no span.
        if (!isRequired)
            return SpannableString(title)

        // The title is inserted by a string template, so a null title appears as the text "null"
        // before the asterisk.
        val spannableRequired = SpannableString("$title *").apply {
            // The colour is resolved from the given context on every call, so the asterisk follows
            // the colour resources that context supplies.
            val color = ContextCompat.getColor(context, R.color.statusColorTextError)
            // The span covers only the final character. Worked example: the title "Name" becomes
            // "Name *", six characters long, and the span runs from index 5 to index 6, the
            // asterisk alone.
            setSpan(ForegroundColorSpan(color), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableRequired
    }

    /**
     * Combines the same three fields that equals uses, which keeps hashing consistent with
     * equality. Worked example: with a null title, isVisible true and id "a", the result is 0 * 17
     * = 0, then 1231 * 23 + 0 = 28313, then 97 + 28313 + 31 = 28441.
     */
    override fun hashCode(): Int {
        // A null title adds zero, so a component with a null title and one whose title hashes to 0
        // get the same contribution from this field.
        var result = (title?.hashCode() ?: 0) * 17
        // Boolean hash codes on the JVM are 1231 for true and 1237 for false, so visibility adds
        // 28313 or 28451.
        result = isVisible.hashCode() * 23 + result
        return id.hashCode() + result + 31
    }

    /**
     * Same effect as assigning iWorkflowContract directly. It replaces any earlier listener rather
     * than adding another.
     */
    fun setWorkflowContract(workflowContract: NewUiComponent.IWorkflowContract<Any>) {
        this.iWorkflowContract = workflowContract
    }

    /**
     * Every parameter defaults to the current field, so a caller names only what changes. The
     * listener is passed along by default as well. The value is typed Any?, not T, so a subtype's
     * implementation has to handle a value of any type. There is no formatter parameter, so a copy
     * cannot change the formatter through this method.
     */
    abstract fun deepCopy(
        value: Any? = this.value,
        id: String = this.id,
        appearance: UiComponentAppearance? = this.appearance,
        nestedForm: WorkflowNestedForm? = this.nestedForm,
        title: String? = this.title,
        hint: String? = this.hint,
        imageDrawable: Int? = this.imageDrawable,
        imageUrl: String? = this.imageUrl,
        isRequired: Boolean = this.isRequired,
        actions: List<WorkflowActionPresentationModel>? = this.actions,
        isVisible: Boolean = this.isVisible,
        isEnabled: Boolean = this.isEnabled,
        settings: UiComponentSettings? = this.settings,
        version: Double? = this.version,
        workflowContract: IWorkflowContract<Any>? = this.iWorkflowContract
    ): NewUiComponent<T>

    /**
     * A view holder that inflates layoutId into a view sized against parent.
     */
    abstract class NewUiComponentViewHolder<T : NewUiComponent<*>>(
        parent: ViewGroup,
        @LayoutRes layoutId: Int
    ) : RecyclerView.ViewHolder(parent.inflateLayout(layoutId)) {

        // Fills the inflated row from the given component. isDividerVisible is decided by the
        // caller, so the holder does not need to know its position in the list.
        abstract fun bind(
            newUiComponent: T,
            isDividerVisible: Boolean
        )

    }
}
