package ru.zalvitia.smartstaff.ui.workflow

import ru.zalvitia.smartstaff.ui.workflow.ui_components.HeaderNewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent

/**
 * Сущность, содержащая:
 *   - список элементов которые используются для заполнения заявки;
 *   - заголовок заявки;
 *   - заголовок секции;
 *   - завершающие элементы формы.
 */
interface Componentable {
	/**
	 * Список компонентов которые нужно разместить в структуре секции.
	 */
	val iComponents: List<NewUiComponent<*>>

	/**
	 * Заголовок заявки
	 */
	val iHeaderForm: List<NewUiComponent<*>>?

	/**
	 * Заголовок секции.
	 */
	val iHeaderSection: HeaderNewUiComponent<*>

	/**
	 * Завершающий элемент формы заявки.
	 */
	val iFooter: List<NewUiComponent<*>>

	/**
	 * Counts only iComponents; headers and footers are not included.
	 */
	val iSize: Int
		get() = iComponents.size

	/**
	 * Объединяет компоненты и завершающие элементы: сначала из [other], затем из текущей сущности.
	 * Заголовки берутся из текущей сущности.
	 */
	operator fun plus(other: Componentable): Componentable {
		return object : Componentable {
			/**
			 * Built once when combined, with other's components first. Later changes in either
			 * source are not seen, unlike the headers, which are read on each access.
			 */
			override val iComponents: List<NewUiComponent<*>> =
				other.iComponents.toMutableList() + this@Componentable.iComponents.toMutableList()
			override val iHeaderForm: List<NewUiComponent<*>>?
				get() = this@Componentable.iHeaderForm
			override val iHeaderSection: HeaderNewUiComponent<*>
				get() = this@Componentable.iHeaderSection
			override val iFooter: List<NewUiComponent<*>> = other.iFooter + this@Componentable.iFooter
			/**
			 * Fixed at creation as the sum of both sizes, e.g. 3 + 2 = 5.
			 */
			override val iSize: Int = this@Componentable.iSize + other.iSize
		}
	}
}
