/*
 * Base fragment for the SDK screens. It seals most lifecycle callbacks so that each one only logs
 * and defers to the framework, and it routes view setup through a fixed sequence of abstract
 * hooks. onCreateView hands off to createView. onViewCreated then stores the root view, fetches
 * the activity-scoped view model and runs checkPrerequisites. Only a zero result leads on to
 * setupContent, initialiseViews and the appearance step; any other result goes to the view model
 * as an error. The class also drives a biometric prompt, sharing biometricPrompt and authCancelled
 * with onWindowFocusChanged.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import callbacks.OperationResult;
import callbacks.WindowFocusListener;

public abstract class BaseDssFragment<VIEW_MODEL extends DssViewModel>
        extends Fragment
        implements WindowFocusListener
{

    /**
     * Read once for each instance when the fragment object is constructed, not on each attach.
     */
    public final DssResourceIds core = MyDss.getCache();

    public View rootView;
    public VIEW_MODEL viewModel;

    public BiometricPrompt biometricPrompt;
    /**
     * False while a prompt started by authenticateWithBiometric has produced neither a success nor
     * an error. Both of those callbacks set it to true, and onWindowFocusChanged only cancels the
     * prompt while it is false.
     */
    public Boolean authCancelled = false;

    public BaseDssFragment() {
        DssLog.verbose("DSSFragment", " -- " + getClass().getSimpleName() + "()");
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        DssLog.verbose("DSSFragment", " -- onAttach()");
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DssLog.verbose("DSSFragment", " -- onCreate()");
    }

    @Override public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        DssLog.verbose("DSSFragment", " -- onCreateView()");
        // savedInstanceState is not passed on, so subclasses build their view from the inflater
        // and container alone.
        return createView(inflater, container);
    }

    @Override public final void onStart() {
        super.onStart();
        DssLog.verbose("DSSFragment", " -- onStart()");
    }

    /**
     * Unlike the other lifecycle callbacks, onResume and onPause are left open for subclasses to
     * override.
     */
    @Override public void onResume() {
        super.onResume();
        DssLog.verbose("DSSFragment", " -- onResume()");
    }

    @Override public void onPause() {
        DssLog.verbose("DSSFragment", " -- onPause()");
        super.onPause();
    }

    @Override public final void onStop() {
        DssLog.verbose("DSSFragment", " -- onStop()");
        super.onStop();
    }

    @Override public final void onDestroyView() {
        DssLog.verbose("DSSFragment", " -- onDestroyView()");
        super.onDestroyView();
    }

    @Override public final void onDestroy() {
        DssLog.verbose("DSSFragment", " -- onDestroy()");
        super.onDestroy();
    }

    @Override public final void onDetach() {
        DssLog.verbose("DSSFragment", " -- onDetach()");
        super.onDetach();
    }

    @Override public final void onViewCreated(
            @NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        DssLog.verbose("DSSFragment", " -- onViewCreated()");

        // The view model is scoped to the host activity, so fragments of that activity share one
        // instance of the class the activity reports. getHostActivity must return non-null at this
        // point.
        rootView = view;

        //noinspection unchecked
        viewModel = new ViewModelProvider(requireActivity()).get(
                getHostActivity().getViewModelClass()
        );

        // Prerequisites are checked before any content setup. A code of 0 means success; any other
        // code skips setupContent, initialiseViews and the appearance step entirely.
        OperationResult result = checkPrerequisites();
        if (result.code == 0) {
            setupContent();
            initialiseViews();

            // Appearance is optional. When none is configured, the background and applyAppearance
            // steps are skipped and the layout keeps its own styling.
            final Appearance appearance = _MyDssCore.getAppearance();
            if (appearance != null) {
                appearance.applyBackground(
                        rootView,
                        appearance.colors.primaryColor
                );

                applyAppearance(appearance);
            }
        } else {
            viewModel.reportError(result);
        }
    }

    public abstract View createView(
            LayoutInflater inflater,
            ViewGroup container);

    public abstract OperationResult checkPrerequisites();

    public abstract void setupContent();

    /**
     * Optional hook that runs after setupContent; the default only logs a warning.
     */
    public void initialiseViews() {
        DssLog.warn("DSSFragment", "Default implementation of initialiseViews() does nothing");
    }

    public abstract void applyAppearance(Appearance appearance);

    /**
     * Subclasses override this and getExitAnimation to supply animation resources; the base
     * returns DssDefaults.DEFAULT_VALUE for both.
     */
    @AnimRes
    public int getEnterAnimation() {
        return DssDefaults.DEFAULT_VALUE;
    }

    @AnimRes
    public int getExitAnimation() {
        return DssDefaults.DEFAULT_VALUE;
    }

    /**
     * When the window regains focus while a prompt exists and has delivered neither a success nor
     * an error, that prompt is cancelled.
     */
    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        if (hasFocus && biometricPrompt != null && !authCancelled) {
            DssLog.warn("DSSFragment", "User had cancelled fingerprint dialog before it was shown");

            biometricPrompt.cancelAuthentication();
        }
    }

    /**
     * Returns code 42 at the first null view and stops checking. If every view is non-null,
     * including when no views are passed, it returns code 0. The resource name of each mapped view
     * is logged.
     */
    public final OperationResult mapViews(View... views) {
        for (View view : views) {
            if (view == null) {
                DssLog.error("DSSFragment", "Error custom mapping view: view not found");
                return new OperationResult(null, 42);
            } else {
                DssLog.debug("DSSFragment", "Custom mapping view ok: " + getResources().getResourceName(view.getId()));
            }
        }
        return new OperationResult(null, 0);
    }

    /**
     * Returns null and logs when the activity is not a BaseDssActivity. A fragment with no
     * activity also yields null, since casting null succeeds. The generic parameter is erased and
     * so is not checked at runtime.
     */
    public final BaseDssActivity<VIEW_MODEL> getHostActivity() {
        try {
            return ((BaseDssActivity<VIEW_MODEL>) getActivity());
        } catch (ClassCastException e) {
            DssLog.exception(
                    "DSSFragment",
                    "Caught exception casting Activity to __ui_activities_DSSActivity<?, VIEW_MODEL>",
                    e
            );
            return null;
        }
    }

    /**
     * Receives the outcome of authenticateWithBiometric: onCryptoReady on success with a crypto
     * object, onCancelled for user or system cancellation, and onError for everything else,
     * including missing biometric support.
     */
    public interface AuthCallback {
        void onCancelled();
        void onError(String message);
        void onCryptoReady(BiometricPrompt.CryptoObject crypto);
    }

    public final void authenticateWithBiometric(
            String warningHeader,
            String warningText,
            String warningAction,
            BiometricPrompt.CryptoObject cryptoObject,
            final AuthCallback callback)
    {
        BiometricHelper biometricHelper = BiometricHelper.getInstance();
        // Without biometric support the callback gets an error string and no prompt is created, so
        // biometricPrompt keeps its previous value.
        if (!BiometricHelper.isBiometricAvailable()) {
            callback.onError(getString(R.string.dsssdk_error_fingerprint_not_supported));
            return;
        }

        // Only strong biometrics are allowed, which makes negative button text mandatory for the
        // library; warningAction becomes the label of the dismiss button.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(warningHeader)
                .setDescription(warningText)
                .setNegativeButtonText(warningAction)
                .setAllowedAuthenticators(BIOMETRIC_STRONG)
                .build();

        // Reset before the new prompt starts so that onWindowFocusChanged treats it as pending
        // until a success or error arrives.
        authCancelled = false;

        // Callbacks run on the host activity's main executor, so the AuthCallback methods are
        // invoked on the main thread.
        biometricPrompt = new BiometricPrompt(
                this,
                androidx.core.content.ContextCompat.getMainExecutor(getHostActivity()),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result)
                    {
                        authCancelled = true;
                        final BiometricPrompt.CryptoObject crypto =
                                result.getCryptoObject();
                        // If the authentication result holds no crypto object, the caller gets an
                        // error instead of onCryptoReady.
                        if (crypto != null) {
                            callback.onCryptoReady(crypto);
                        } else {
                            callback.onError(getString(
                                    R.string.dsssdk_error_fingerprint_no_crypto_object));
                        }
                    }

                    @Override
                    public void onAuthenticationError(
                            int errorCode, @NonNull CharSequence errString)
                    {
                        authCancelled = true;

                        DssLog.warn(
                                "DSSFragment",
                                "Biometric auth came to error: code = "
                                        + errorCode
                                        + "; error = " + errString);

                        // User cancel, system cancel and the negative button all map to
                        // onCancelled. Any other code, for example a lockout, passes the library's
                        // message on through onError.
                        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED
                                || errorCode == BiometricPrompt.ERROR_CANCELED
                                || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                        ) {
                            DssLog.info(
                                    "DSSFragment",
                                    "User cancelled submitting fingerprint");
                            callback.onCancelled();
                        } else {
                            callback.onError(errString.toString());
                        }
                    }

                    // A single unrecognised biometric only logs. The prompt stays open and
                    // authCancelled is unchanged, so a later success or error still concludes the
                    // flow.
                    @Override public void onAuthenticationFailed() {
                        DssLog.warn(
                                "DSSFragment",
                                "Authentication with provided fingerprint failed");
                    }
                });

        biometricPrompt.authenticate(promptInfo, cryptoObject);
    }

}
