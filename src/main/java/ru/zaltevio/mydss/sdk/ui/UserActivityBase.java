/*
 * Activity base that reacts to navigation codes from its fragments during the credentials flow.
 * Code -11 shows a CredentialsFragment, and -13 starts a biometric prompt from the current
 * CredentialsFragment. Code -12 removes the current fragment and calls the onCredentialsCorrect
 * hook. Other codes are ignored.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

public abstract class UserActivityBase<VIEW_MODEL extends DSSSharedViewModel>
        extends SingleFragmentActivity<VIEW_MODEL>
{

    @Override
    public void onNavigationRequest(int result) {
        final Fragment fragment = currentFragment();

        switch (result) {
            case -11:
                // Coming from a CreatePasswordFragment uses the single-argument showFragment.
                // Coming from any other fragment names fragment_container and passes false.
                if (fragment instanceof CreatePasswordFragment) {
                    showFragment(new CredentialsFragment());
                } else {
                    showFragment(new CredentialsFragment(),
                            R.id.fragment_container,
                            false);
                }
                break;

            case -13:
                // Ignored unless the current fragment is a CredentialsFragment. When biometrics
                // can be used, its view model's crypto object is passed to the prompt and
                // FingerprintReAddCallback handles the outcome. Otherwise protection is updated
                // with false.
                if (fragment instanceof CredentialsFragment) {
                    CredentialsFragment credentialsFragment = (CredentialsFragment) fragment;
                    if (credentialsFragment.viewModel.canUseBiometric()) {
                        String warningHeader = credentialsFragment.getString(R.string.dsssdk_title_readd_fingerprint);
                        String warningText = credentialsFragment.getString(R.string.dsssdk_message_readd_fingerprint);
                        String warningAction = credentialsFragment.getString(R.string.dsssdk_action_keep_password);
                        BiometricPrompt.CryptoObject cryptoObject =
                                credentialsFragment.viewModel.cryptoObject;

                        credentialsFragment.authenticateWithBiometric(
                                warningHeader,
                                warningText,
                                warningAction,
                                cryptoObject,
                                new FingerprintReAddCallback(credentialsFragment));
                    } else {
                        DssLog.error("DSSCredentialsFragment",
                                "Failed to prepare for biometric authentication request");
                        credentialsFragment.viewModel.updateProtection(false);
                    }
                }
                break;

            case -12:
                // The fragment is removed before the hook runs, so an override sees the activity
                // without it.
                removeCurrentFragment();
                onCredentialsCorrect();
                break;

            default:
                break;
        }
    }

    /**
     * Subclasses override this; the default only logs a warning.
     */
    public void onCredentialsCorrect() {
        DssLog.warn("DSSActivityWithUser", "Default implementation of onCorrectCredentialsProvided() does nothing");
    }

}
