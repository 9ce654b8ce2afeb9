/*
 * Holds direct references to the views of an action-bar layout whose root is a MotionLayout, so
 * callers can read them without repeated lookups. bind looks up each required child by ID in a
 * fixed order and builds the binding only when every one is found. The first ID that is not found
 * ends the search and becomes the message of a NullPointerException. getRoot returns the
 * MotionLayout passed in, typed as View.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionBarBinding implements ViewBinding {
    public final View rootView;

    public final View actionBarBackground;

    public final TextView subtitleTextView;

    public final TextView titleTextView;

    public final TextView toolbarTitleTextView;

    public ActionBarBinding(MotionLayout rootView, View actionBarBackground,
                            TextView subtitleTextView, TextView titleTextView,
                            TextView toolbarTitleTextView) {
        this.rootView = rootView;
        this.actionBarBackground = actionBarBackground;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
        this.toolbarTitleTextView = toolbarTitleTextView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActionBarBinding bind(MotionLayout rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the shared error path, with
        // id still holding the ID that was missing; reaching the return means all five lookups
        // succeeded.
        missingId: {
            id = R.id.action_bar_background;
            View actionBarBackground = ViewBindings.findChildViewById(rootView, id);
            if (actionBarBackground == null) {
                break missingId;
            }

            id = R.id.subtitle_text_view;
            TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            // title_layout must be present for bind to succeed, even though the binding keeps no
            // field for it.
            id = R.id.title_layout;
            LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.toolbar_title_text_view;
            TextView toolbarTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitleTextView == null) {
                break missingId;
            }

            return new ActionBarBinding(rootView, actionBarBackground,
                    subtitleTextView, titleTextView, toolbarTitleTextView);
        }
        // getResourceName turns the numeric ID into its full resource name for the message, and it
        // throws Resources.NotFoundException itself if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
