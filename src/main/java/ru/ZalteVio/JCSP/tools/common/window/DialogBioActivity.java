/*
 * Activity for the biometric dialog. It clears the same notification as DialogActivity, reads only
 * MESSAGE and MAX from the extras, and attaches a CSPBio dialog through a fragment transaction
 * instead of calling show.
 */
package ru.ZalteVio.JCSP.tools.common.window;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import resources.DevicesManager;
import resources.KeyCreator;
import resources.ViewIds;

import ru.ZalteVio.JCSP.tools.common.window.id.IDialogId;

import x0.f0_2;

public class DialogBioActivity extends AppCompatActivity
        implements IDialogId, DialogConstants {

    private int max;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(KeyCreator.activity_dialog);

        int cspNotification = this.getResources().getInteger(DevicesManager.CSPNotificationID);
        Context context = this.getApplicationContext();
        f0_2 manager = new f0_2(context);
        manager.b.cancel(null, cspNotification);

        Bundle param = getIntent().getExtras();
        // Missing extras leave max at 0 and message null, and both go to CSPBio unchanged.
        if (param != null) {
            message = param.getString("MESSAGE");
            max = param.getInt("MAX");
        }

        CSPDialog dialog = new CSPBio(max, message);
        dialog.setCurrentVersion(4);

        FragmentManager mFragmentManager = getSupportFragmentManager();

        // The BackStackRecord is created directly on the support fragment manager. Its calls pass
        // ViewIds.emptyLayout together with the dialog and a null tag.
        BackStackRecord mFragmentTransaction = new BackStackRecord(mFragmentManager);
        mFragmentTransaction.i(ViewIds.emptyLayout, dialog, null);
        mFragmentTransaction.d();

        Log.v("CSP_DIALOG", "Dialog is being shown...");
    }
}
