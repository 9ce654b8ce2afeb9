package ru.zalvitia.smartstaff.utils.extensions

import android.widget.EditText

/**
 * Класс, очищающий переданный *EditText* и выполняющий переданную
 * функцию после очистки [onCleared].
 *
 * @param editText поле ввода.
 * @param onCleared действие после очистки.
 *
 */
class ClearEditTextAction(
	private val editText: EditText,
	private val onCleared: (() -> Unit)?
) : (EditText) -> Unit {

	/**
	 * Очищает текст, убирает иконку очистки, выполняет [onCleared] и
	 * запрашивает фокус для поля ввода.
	 */
	override fun invoke(it: EditText) {
		editText.text.clear()
		// The field is now empty, so the right icon is removed, matching what RightDrawableUpdater
		// shows for empty text.
		editText.setCompoundDrawables(null, null, null, null)
		onCleared?.invoke()
		editText.requestFocus()
	}

}
