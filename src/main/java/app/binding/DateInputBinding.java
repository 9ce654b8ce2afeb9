/*
 * Binds a date-entry row: a LinearLayout root holding a label, a text input, the layout around
 * that input, a helper text and a calendar icon. bind searches the given root for each child by ID
 * in a fixed order and builds the binding only when all five are found. Otherwise it throws a
 * NullPointerException that names the first missing ID. The root is cast to LinearLayout only
 * after the lookups, so a root of another type passes every ID check and then fails with a
 * ClassCastException.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputEditText;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DateInputBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final AppCompatImageView calendarIcon;

    public final TextView vHelperText;

    public final TextView labelText;

    public final TextInputEditText vTextInput;

    public final LinearLayout vTextInputLayout;

    public DateInputBinding(LinearLayout rootView,
                            AppCompatImageView calendarIcon,
                            TextView vHelperText, TextView labelText,
                            TextInputEditText vTextInput,
                            LinearLayout vTextInputLayout) {
        this.rootView = rootView;
        this.calendarIcon = calendarIcon;
        this.vHelperText = vHelperText;
        this.labelText = labelText;
        this.vTextInput = vTextInput;
        this.vTextInputLayout = vTextInputLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DateInputBinding bind(View rootView) {
        int id;
        // Each break leaves id set to the ID whose lookup returned null, which is all the error
        // path below needs.
        missingId: {
            id = R.id.cal_icon;
            AppCompatImageView calendarIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (calendarIcon == null) {
                break missingId;
            }

            id = R.id.vHelperText;
            TextView vHelperText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (vHelperText == null) {
                break missingId;
            }

            id = R.id.vLabel;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.vTextInput;
            // The cast requires the view with this ID to be a TextInputEditText; a view of another
            // class fails here with a ClassCastException rather than the missing-view error.
            TextInputEditText vTextInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (vTextInput == null) {
                break missingId;
            }

            // The view with ID vTextInputLayout is stored as vTextInputLayout.
            id = R.id.vTextInputLayout;
            LinearLayout vTextInputLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (vTextInputLayout == null) {
                break missingId;
            }

            return new DateInputBinding((LinearLayout) rootView, calendarIcon, vHelperText,
                    labelText, vTextInput, vTextInputLayout);
        }
        // This point is reached only through a break, and the message names the missing view by
        // its resource name rather than by its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
