/*
 * Holds the views of a form screen under a ConstraintLayout root. These are a toolbar, a title, an
 * input field inside its own ConstraintLayout container, a submit button of the SSButton type, a
 * Group and a nested ProgressBinding for an included layout. Construction only stores references,
 * and getRoot returns the root layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputEditText;

import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton;
import app.binding2.ProgressBinding;
import androidx.viewbinding.ViewBinding;

public final class FormScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group applies a visibility change to all of its referenced views at once.
     */
    public final Group formGroup;

    public final TextView titleText;

    public final ProgressBinding bodyBinding;

    public final TextInputEditText inputField;

    public final ConstraintLayout inputContainer;

    public final SSButton submitButton;

    public final Toolbar toolbar;

    public FormScreenBinding(ConstraintLayout rootView, Group formGroup,
                             TextView titleText, ProgressBinding bodyBinding,
                             TextInputEditText inputField,
                             ConstraintLayout inputContainer, SSButton submitButton,
                             Toolbar toolbar) {
        this.rootView = rootView;
        this.formGroup = formGroup;
        this.titleText = titleText;
        this.bodyBinding = bodyBinding;
        this.inputField = inputField;
        this.inputContainer = inputContainer;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
