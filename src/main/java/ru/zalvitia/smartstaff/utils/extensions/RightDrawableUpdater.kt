package ru.zalvitia.smartstaff.utils.extensions

import android.graphics.drawable.Drawable
import android.widget.EditText

/**
 * Класс, показывающий правую иконку *EditText*, если в поле ввода есть
 * текст, и убирающий её, если текста нет.
 *
 * @param editText поле ввода, в котором нужно следить за обновлением
 * текста.
 * @param drawable иконка для отображения, если в поле ввода есть текст.
 *
 * @see ClearEditTextAction
 */
class RightDrawableUpdater(
	private val editText: EditText,
	private val drawable: Drawable?
) : () -> Unit {

	override fun invoke() {
		val text = editText.text

		// setCompoundDrawables draws each drawable at its own bounds, so one without bounds set is
		// invisible. Left, top and bottom drawables are always cleared.
		editText.setCompoundDrawables(
			null,
			null,
			if (text.isNotEmpty()) drawable else null,
			null
		)
	}

}
