/*
 * Salary entry widget that lets the user type or step a salary either as an amount of money, shown
 * as GROSS or NET, or as a percentage of baseSalary, and shows the other forms converted
 * underneath. The constructor inflates the layout, builds the binding by hand, attaches the text
 * watcher and starts in NET mode. Every edit, whether typed, stepped with the buttons or set by a
 * mode switch, passes through SalaryTextWatcher, which normalises the text and stores it in
 * currentSalary or currentPercent. The activated state of the three option views doubles as the
 * mode record that additionalFormats reads. Percent results stay 0 until a caller sets baseSalary.
 */
package ru.zalvitia.smartstaff.ui.calculator.view

import android.view.View
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import ru.zalvitia.smartstaff.databinding.SalaryFieldBinding
import java.text.NumberFormat
import kotlin.math.roundToInt
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.setMaxLength
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter.Format
import androidx.viewbinding.ViewBindings
import ru.zalvitia.smartstaff.ui.calculator.cards.salary.CalculatorSalaryFragment.Companion.GROSS_COEFFICIENT

class SalaryFieldView(
	context: Context,
	attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

	/**
	 * Nullable backing field; binding throws through checkNotNull if it is read before the
	 * constructor has assigned it.
	 */
	private var _binding: SalaryFieldBinding? = null
	val binding: SalaryFieldBinding
		get() = checkNotNull(_binding)

	private var isMoneyInput: Boolean = true
	/**
	 * Only used in percent mode, where shown and submitted amounts are baseSalary times
	 * currentPercent divided by 100.
	 */
	var baseSalary = 0 // Оклад сотрудника
	var currentSalary = 0 // Текущая зарплата
	var currentPercent = DEFAULT_PERCENT

	private val numberFormat = NumberFormat.getInstance()
	private val salaryTextWatcher = SalaryTextWatcher()

	init {
		val inflater = LayoutInflater.from(context)
		// Inflated with attachToRoot false and then added explicitly, so inflatedView is the
		// layout's own root, which the binding needs, rather than this FrameLayout.
		val inflatedView = inflater.inflate(R.layout.view_salary_field, this, false)
		addView(inflatedView)

		// Находим обязательные элементы разметки; если какого-то нет, бросаем исключение
		fun missingView(id: Int): Nothing = throw NullPointerException(
			"Missing required view with ID: " + inflatedView.resources.getResourceName(id)
		)

		// The result is discarded; this lookup and the layoutOptions one only check that the view
		// exists, because the binding constructor takes neither.
		ViewBindings.findChildViewById<View>(inflatedView, R.id.board) as RelativeLayout? ?: missingView(R.id.board)
		val btnMinus = ViewBindings.findChildViewById<View>(inflatedView, R.id.btnMinus) as ImageView?
			?: missingView(R.id.btnMinus)
		val btnPlus = ViewBindings.findChildViewById<View>(inflatedView, R.id.btnPlus) as ImageView?
			?: missingView(R.id.btnPlus)
		val input = ViewBindings.findChildViewById<View>(inflatedView, R.id.input) as TextInputEditText?
			?: missingView(R.id.input)
		ViewBindings.findChildViewById<View>(inflatedView, R.id.layoutOptions) as LinearLayout?
			?: missingView(R.id.layoutOptions)
		val layoutSalary = ViewBindings.findChildViewById<View>(inflatedView, R.id.layoutSalary) as RelativeLayout?
			?: missingView(R.id.layoutSalary)
		val optionGROSS = ViewBindings.findChildViewById<View>(inflatedView, R.id.optionGROSS) as TextView?
			?: missingView(R.id.optionGROSS)
		val optionNET = ViewBindings.findChildViewById<View>(inflatedView, R.id.optionNET) as TextView?
			?: missingView(R.id.optionNET)
		val optionPercent = ViewBindings.findChildViewById<View>(inflatedView, R.id.optionPercent) as TextView?
			?: missingView(R.id.optionPercent)
		val tvAdditional = ViewBindings.findChildViewById<View>(inflatedView, R.id.tvAdditional) as TextView?
			?: missingView(R.id.tvAdditional)
		val tvDimension = ViewBindings.findChildViewById<View>(inflatedView, R.id.tvDimension) as TextView?
			?: missingView(R.id.tvDimension)

		_binding = SalaryFieldBinding(
			inflatedView as RelativeLayout,
			btnMinus,
			btnPlus,
			input,
			layoutSalary,
			optionGROSS,
			optionNET,
			optionPercent,
			tvAdditional,
			tvDimension
		)

		// Runs before the watcher is attached, so this reset does not change currentSalary.
		clear()

		// Добавляем TextWatcher для входящего поля
		binding.input.addTextChangedListener(salaryTextWatcher)

		binding.layoutSalary.setOnClickListener {
			binding.input.requestFocus()
			KeyboardUtils.showKeyboard(binding.input)
		}
		// Fires the now-attached watcher with "0", which formats the field and fills tvAdditional
		// for the first time.
		enableFormat(Format.NET)
		binding.optionGROSS.setOnClickListener { enableFormat(Format.GROSS) }
		binding.optionNET.setOnClickListener { enableFormat(Format.NET) }
		binding.optionPercent.setOnClickListener { enableFormat(Format.PERCENT) }
		binding.btnPlus.setOnClickListener {
			if (isMoneyInput) {
				currentSalary += CHANGING_STEP_MONEY
				// setText re-enters the watcher, which reformats the number with grouping and
				// stores the same value back.
				binding.input.setText(currentSalary.toString())
			} else {
				currentPercent += CHANGING_STEP_PERCENT
				binding.input.setText(currentPercent.toString())
			}
		}
		binding.btnMinus.setOnClickListener {
			if (isMoneyInput) {
				// Clamps at zero instead of going negative, e.g. 500 minus the 1000 step gives 0.
				if (currentSalary >= CHANGING_STEP_MONEY) {
					currentSalary -= CHANGING_STEP_MONEY
				} else {
					currentSalary = 0
				}
				binding.input.setText(currentSalary.toString())
			} else {
				if (currentPercent >= CHANGING_STEP_PERCENT) {
					currentPercent -= CHANGING_STEP_PERCENT
				} else {
					currentPercent = 0
				}
				binding.input.setText(currentPercent.toString())
			}
		}
	}

	/**
	 * Switching between GROSS and NET keeps currentSalary unchanged and only relabels it; only
	 * PERCENT swaps the field over to currentPercent. The order matters: isMoneyInput must change
	 * before setText, because the watcher branches on it.
	 */
	private fun enableFormat(format: Format) {
		when (format) {
			Format.GROSS -> {
				with(binding) {
					optionNET.isActivated = false
					optionNET.setTextColor(ContextCompat.getColor(context, R.color.grey))
					optionGROSS.isActivated = true
					optionGROSS.setTextColor(ContextCompat.getColor(context, R.color.white))
					optionPercent.isActivated = false
					optionPercent.setTextColor(ContextCompat.getColor(context, R.color.grey))
					isMoneyInput = true
					tvDimension.text = resources.getString(R.string.rub)
					input.setMaxLength(MAX_LENGTH_MONEY)
					input.setText(currentSalary.toString())
				}
			}

			Format.NET -> {
				with(binding) {
					optionNET.isActivated = true
					optionNET.setTextColor(ContextCompat.getColor(context, R.color.white))
					optionGROSS.isActivated = false
					optionGROSS.setTextColor(ContextCompat.getColor(context, R.color.grey))
					optionPercent.isActivated = false
					optionPercent.setTextColor(ContextCompat.getColor(context, R.color.grey))
					isMoneyInput = true
					tvDimension.text = resources.getString(R.string.rub)
					input.setMaxLength(MAX_LENGTH_MONEY)
					input.setText(currentSalary.toString())
				}
			}

			Format.PERCENT -> {
				with(binding) {
					optionNET.isActivated = false
					optionNET.setTextColor(ContextCompat.getColor(context, R.color.grey))
					optionGROSS.isActivated = false
					optionGROSS.setTextColor(ContextCompat.getColor(context, R.color.grey))
					optionPercent.isActivated = true
					optionPercent.setTextColor(ContextCompat.getColor(context, R.color.white))
					isMoneyInput = false
					tvDimension.text = resources.getString(R.string.percent)
					input.setMaxLength(MAX_LENGTH_PERCENT)
					input.setText(currentPercent.toString())
				}
			}
			else -> {}
		}
		setAdditionalText()
	}

	/**
	 * Returns the formats not currently selected. mutableSetOf keeps insertion order, so percent
	 * mode lists NET before GROSS.
	 */
	private val additionalFormats: Set<Format>
		get() {
			val formats = mutableSetOf<Format>()

			with(binding) {
				if (optionGROSS.isActivated) {
					formats.add(Format.NET)
				} else if (optionNET.isActivated) {
					formats.add(Format.GROSS)
				} else if (optionPercent.isActivated) {
					formats.add(Format.NET)
					formats.add(Format.GROSS)
				}
			}
			return formats.toSet()
		}

	/**
	 * Example in percent mode with baseSalary 50000 and currentPercent 80: the NET line is 50000 ×
	 * 80 / 100.0 = 40000, and the GROSS line is the same amount multiplied by GROSS_COEFFICIENT.
	 * In money mode, GROSS multiplies currentSalary by GROSS_COEFFICIENT and NET divides it.
	 */
	private fun setAdditionalText() {
		val text = buildString {
			additionalFormats.forEach {
				append("${it.string}: ")
				when (it) {
					Format.GROSS -> {
						if (isMoneyInput) {
							append(numberFormat.format(currentSalary * GROSS_COEFFICIENT))
						} else {
							append(numberFormat.format((baseSalary * GROSS_COEFFICIENT * currentPercent / 100.0)))
						}
					}
					Format.NET -> {
						if (isMoneyInput) {
							append(numberFormat.format(currentSalary / GROSS_COEFFICIENT))
						} else {
							append(numberFormat.format(baseSalary * currentPercent / 100.0))
						}
					}
					else -> {}
				}
				append(resources.getString(R.string.rub) + "\n")
			}
		}
		binding.tvAdditional.text = text
	}

	/**
	 * Resets only the field that belongs to the active mode; the watcher then updates the matching
	 * stored value.
	 */
	fun clear() {
		if (isMoneyInput) {
			binding.input.setText(DEFAULT_TEXT)
			binding.input.setSelection(DEFAULT_TEXT.length)
		} else {
			binding.input.setText(DEFAULT_PERCENT.toString())
			binding.input.setSelection(DEFAULT_PERCENT.toString().length)
		}
	}

	/**
	 * In money mode, returns the typed amount as it stands, whichever of GROSS or NET is selected.
	 * In percent mode the result is rounded, e.g. baseSalary 45555 at 50 percent gives 22777.5,
	 * and roundToInt gives 22778.
	 */
	fun getSalaryToSubmit(): Int {
		return if(isMoneyInput) {
			currentSalary
		} else {
			(baseSalary * currentPercent / 100.0).roundToInt()
		}
	}

	inner class SalaryTextWatcher : TextWatcher {
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

		/**
		 * Rewrites the field on every change so that it always holds the normalised form of the
		 * value it stores.
		 */
		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			if (isMoneyInput) {
				// Добавляем пробелы между разрядами в числовое поле; the digits alone are read, whatever the
				// locale's grouping separator ("25,000" in English)
				val sanitizeInput = s.toString().filter { it.isDigit() }
					.let { if(it.isEmpty()) null else it }
					?.toInt() ?: 0
				// Example: typing "250000" keeps the digits 250000 and writes them back grouped
				// according to the default locale.
				val newText = numberFormat.format(sanitizeInput)

				setTextSafely(newText)

				// Устанавливаем текущую зарплату в актуальное значение
				currentSalary = sanitizeInput
			} else {
				// Empty or non-numeric text becomes 0, and leading zeros disappear, e.g. "007" is
				// redisplayed as "7".
				val currentInt = s.toString().toIntOrNull() ?: 0
				setTextSafely(currentInt.toString())
				if(currentInt != currentPercent) {
					currentPercent = currentInt
				}
			}

			setAdditionalText()
		}

		override fun afterTextChanged(s: Editable?) {}

		/**
		 * Detaches this watcher while it writes, so that its own setText does not call
		 * onTextChanged again in a loop.
		 */
		private fun setTextSafely(text: String) {
			val input = binding.input
			input.removeTextChangedListener(this)
			input.setText(text)
			// setSelection throws if the stored text is shorter than text, e.g. when a length
			// limit cuts it. runCatching leaves the cursor where it is in that case.
			runCatching {
				input.setSelection(text.length)
			}
			input.addTextChangedListener(this)
		}
	}

	private companion object {
		const val CHANGING_STEP_PERCENT =
			10 // Насколько увеличиваем значение процентов за 1 нажатие на кнопку
		const val CHANGING_STEP_MONEY =
			1000 // Насколько увеличиваем значение зарплаты за 1 нажатие на кнопку
		const val DEFAULT_PERCENT = 100
		const val DEFAULT_TEXT = "0"
		/**
		 * These limits count characters in the field, grouping separators included, and are
		 * applied when a mode is selected.
		 */
		const val MAX_LENGTH_MONEY = 11
		const val MAX_LENGTH_PERCENT = 4
	}
}
