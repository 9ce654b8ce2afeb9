/*
 * Binds a row whose root is a TextView, with a second TextView field. inflate builds the row
 * layout and passes the same TextView for both fields, so any change made through secondText also
 * changes the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    public final TextView rootView;
    public final TextView secondText;

    public TwoTextBinding(TextView rootView, TextView secondText) {
        this.rootView = rootView;
        this.secondText = secondText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /** The row layout is a single TextView, which is both the root and the secondText. */
    public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Pass attachToParent as false: when it is true, LayoutInflater.inflate returns the parent
        // rather than the new view, and the cast to TextView then holds only if the parent is
        // itself a TextView.
        TextView root = (TextView) inflater.inflate(ru.zalvitia.smartstaff.R.layout.dss_command_item, parent, attachToParent);
        return new TwoTextBinding(root, root);
    }
}
