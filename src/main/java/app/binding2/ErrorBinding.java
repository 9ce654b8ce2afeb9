/*
 * Binds the views of an error state under a ConstraintLayout root: a message view, a loading
 * animation and a retry button. bind checks each one by ID in order and throws on the first
 * missing one, naming it; otherwise it stores them with kind 0. The constructor accepts any kind,
 * but getRoot returns root whatever kind is.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import ru.zalvitia.smartstaff.R;

public final class ErrorBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Stored as View even though bind finds a TextView; cast to TextView to change the message.
     */
    @NonNull
    public final View errorMessage;

    /**
     * bind passes a LottieAnimationView, which fits here because it is an ImageView subclass.
     */
    @NonNull
    public final ImageView loadingAnimation;

    /**
     * Declared as Object, so callers must cast it back to Button before setting listeners or text.
     */
    @NonNull
    public final Object retryButton;

    /**
     * Carried for callers only; getRoot does not vary with it.
     */
    public final int kind;

    public ErrorBinding(@NonNull ConstraintLayout root,
                        @NonNull View errorMessage,
                        @NonNull ImageView loadingAnimation,
                        @NonNull Object retryButton, int kind) {
        this.kind = kind;
        this.root = root;
        this.errorMessage = errorMessage;
        this.loadingAnimation = loadingAnimation;
        this.retryButton = retryButton;
    }

    @NonNull
    public static ErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.errorMessage;
            TextView errorMessage = (TextView) rootView.findViewById(id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.loadingAnimation;
            LottieAnimationView loadingAnimation = (LottieAnimationView) rootView.findViewById(id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.retryButton;
            Button retryButton = (Button) rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            // Requires the inflated root to be a ConstraintLayout. Kind 0 is the only value bind
            // produces.
            return new ErrorBinding((ConstraintLayout) rootView, errorMessage, loadingAnimation,
                    (Object) retryButton, 0);
        }
        // Reached only through a break, with id left at the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            default: return  root;
        }
    }
}
