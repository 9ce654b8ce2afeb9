/*
 * Binds a layout whose only tracked child is a Lottie progress animation. bind finds progressBar
 * with ViewBindings.findChildViewById, which searches below the root but not the root itself. If
 * it is absent, bind throws naming the ID; otherwise it returns kind 1 with the root cast to
 * FrameLayout.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import ru.zalvitia.smartstaff.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ProgressBinding implements ViewBinding {

    @NonNull
    public final View root;

    @NonNull
    public final View progressBar;

    public final int kind;

    /**
     * Takes kind from the caller, and bind passes 1; root may be any View here.
     */
    public ProgressBinding(@NonNull View root, @NonNull View progressBar, int kind) {
        this.kind = kind;
        this.root = root;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.progressBar;
            LottieAnimationView progressBar = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new ProgressBinding((FrameLayout) rootView, progressBar, 1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        // Kind 0 returns root as is. Any other kind casts it to FrameLayout, which throws
        // ClassCastException if the binding was built with another kind of view.
        switch (this.kind) {
            case 0: return root;
            default: return (FrameLayout) root;
        }
    }

}
