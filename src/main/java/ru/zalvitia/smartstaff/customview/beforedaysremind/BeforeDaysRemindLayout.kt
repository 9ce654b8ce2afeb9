/*
 * Shows five mutually exclusive badges for a reminder lead time and tracks the chosen one as an
 * index in state. The badges are one, two and three days, a week and a month. The constructor
 * inflates remind_layout, binds its children by hand, gives each badge the label at the same index
 * and wires clicks. A click goes through the state setter, which moves the activated flag from the
 * old badge to the new one, and then reports the index to the listener. Assigning state in code
 * updates the badges but never calls the listener.
 */
package ru.zalvitia.smartstaff.customview.beforedaysremind

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ru.zalvitia.smartstaff.databinding.RemindLayoutBinding
import app.binding.TermBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import androidx.viewbinding.ViewBindings

class BeforeDaysRemindLayout : FrameLayout {
    interface OnStateChangeListener {
        fun onStateChanged(state: Int)
    }

    /**
     * Wraps a lambda so the function overload of setOnChangeStateListener can store it in the same
     * slot as an interface implementation.
     */
    class StateChangeAdapter(private val listener: (Int) -> Unit) : OnStateChangeListener {
        override fun onStateChanged(state: Int) = this.listener(state)
    }

    /**
     * Assigned once in the constructor, which throws rather than leave it null, so binding passes
     * its check after construction.
     */
    private val _binding: RemindLayoutBinding?
    private val binding: RemindLayoutBinding
        get() = checkNotNull(_binding)

    /**
     * labels[i] is shown on badges[i], so this order must match the badges array: days 1 to 3,
     * week, month.
     */
    private val labels: Array<String> = arrayOf(
        resources.getQuantityString(R.plurals.number_days, 1, 1),
        resources.getQuantityString(R.plurals.number_days, 2, 2),
        resources.getQuantityString(R.plurals.number_days, 3, 3),
        resources.getString(R.string.before_days_remind_week),
        resources.getString(R.string.before_days_remind_month)
    )

    private val badges: Array<TermBinding>
    private var selectedBadge: TermBinding? = null
    private var stateChangeListener: OnStateChangeListener? = null

    var state: Int = 0
        set(value) {
            // Out-of-range indexes are ignored and leave state unchanged; reselecting the current
            // badge does nothing.
            if (value >= badges.size || value < 0) return
            if (selectedBadge == badges[value]) return
            selectedBadge?.let {
                it.root.isActivated = false
                it.term.isActivated = false
            }
            selectedBadge = badges[value]
            selectedBadge!!.let {
                it.root.isActivated = true
                it.term.isActivated = true
            }
            field = value
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) :
            super(context, attrs, defStyle) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            R.layout.remind_layout,
            this,
            false
        )
        // id of the child view that is looked up next, reported if it is missing
        var missingId = R.id.days1Badge
        // Each lookup leaves the block with null when a child is missing. missingId is advanced
        // before each lookup, so the exception below names the first id not found. A textView6 of
        // another type fails the cast instead of yielding null.
        val layoutBinding = run bind@{
            val days1View = ViewBindings.findChildViewById<View>(view, R.id.days1Badge) ?: return@bind null
            val days1Badge = TermBinding.bind(days1View)
            missingId = R.id.days2Badge
            val days2View = ViewBindings.findChildViewById<View>(view, R.id.days2Badge) ?: return@bind null
            val days2Badge = TermBinding.bind(days2View)
            missingId = R.id.days3Badge
            val days3View = ViewBindings.findChildViewById<View>(view, R.id.days3Badge) ?: return@bind null
            val days3Badge = TermBinding.bind(days3View)
            missingId = R.id.monthBadge
            val monthView = ViewBindings.findChildViewById<View>(view, R.id.monthBadge) ?: return@bind null
            val monthBadge = TermBinding.bind(monthView)
            missingId = R.id.textView6
            val textView6 = ViewBindings.findChildViewById<View>(view, R.id.textView6) as TextView? ?: return@bind null
            missingId = R.id.weekBadge
            val weekView = ViewBindings.findChildViewById<View>(view, R.id.weekBadge) ?: return@bind null
            val weekBadge = TermBinding.bind(weekView)
            RemindLayoutBinding(
                view as LinearLayout,
                days1Badge,
                days2Badge,
                days3Badge,
                monthBadge,
                textView6,
                weekBadge
            )
        }
        _binding = layoutBinding
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        addView(binding.root)

        badges = arrayOf(
            binding.days1Badge,
            binding.days2Badge,
            binding.days3Badge,
            binding.weekBadge,
            binding.monthBadge
        )

        val badgesSize = badges.size

        for (i in 0 until badgesSize) {
            val badge = badges[i]
            badge.term.text = this.labels[i]
            badge.root.setClickListenerWithFeedback {
                    // indexOf gives the badge's position, which equals i here; the setter does
                    // nothing if this badge is already selected.
                    state = badges.indexOf(badge)
                    // Fires on every click, including a click on the badge that is already
                    // selected, and passes the index now held in state.
                    stateChangeListener?.onStateChanged(state)
                }
        }
        // Runs the setter even though state already holds 0, because selectedBadge is still null;
        // this activates the first badge.
        state = 0
    }

    fun setOnChangeStateListener(stateChangeListener: OnStateChangeListener) {
        this.stateChangeListener = stateChangeListener
    }

    fun setOnChangeStateListener(stateChangeListener: (Int) -> Unit) {
        setOnChangeStateListener(StateChangeAdapter(stateChangeListener))
    }
}
