/*
 * Renewal screen backed by RenewViewModel. Once credentials are accepted it sets state -2,
 * decrypts the stored old password with the keystore cipher, and starts creating a user with
 * approval from the current user's ID, alias, service URL, key UUID and device token.
 * UserSetupCallback gets the new key name, old password and device name, and reports to
 * RenewCallback.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.nio.charset.StandardCharsets;

public class __ui_activities_DSSRenewActivity extends UserActivityBase<RenewViewModel> {

    @Override
    public final Class<RenewViewModel> getViewModelClass() {
        return RenewViewModel.class;
    }

    @Override
    public final void onCredentialsCorrect() {
        RenewViewModel viewModel = this.viewModel;
        viewModel.setState(-2);
        byte[] encryptedOldPassword = viewModel.encryptedPassword;
        // passwordLength goes to decryptData with the encrypted bytes, and the result is read as
        // UTF-8 to rebuild the old password.
        byte[] concatenatedPassword = KeyStoreCipher.decryptData(viewModel.passwordLength, encryptedOldPassword);
        String oldPassword = new String(concatenatedPassword, StandardCharsets.UTF_8);

        DSSUser user = viewModel.user;
        String keyName = viewModel.keyName;
        String deviceName = viewModel.deviceName;
        RenewCallback renewCallback = new RenewCallback(viewModel);
        // keep the current key name when no new one was given
        String newKeyName = keyName == null ? user.keyName : keyName;
        PushNotificationData pushNotificationData = new PushNotificationData(user.deviceToken);
        DSSUsersManager.createUserWithApproval(
                user.userId, user.alias, user.serviceUrl, deviceName, user.keyUuid, pushNotificationData,
                new UserSetupCallback(newKeyName, oldPassword, deviceName, user, renewCallback));
    }

}
