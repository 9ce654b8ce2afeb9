/*
 * Wraps an optional click listener and drops taps while the button's loading flag is set; a null
 * listener ignores every tap.
 */
package app.ui.ssbutton

import android.view.View

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton

class SSButtonClickListener(
    val button: SSButton,
    val listener: View.OnClickListener?
): View.OnClickListener {

    override fun onClick(v: View?) {
        with(button) {
            if(!loading) {
                listener?.onClick(v)
            }
        }
    }
}
