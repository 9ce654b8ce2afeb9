/*
 * Activity that clears a notification, reads dialog parameters from its launch intent extras and
 * picks one of three CSPDialog kinds by PIN_TYPE. The dialog is then shown as a fragment; if it
 * reports that it need not be shown, the activity sends a REQ_DIALOG intent with RESULT 0 at once
 * and finishes.
 */
package ru.ZalteVio.JCSP.tools.common.window;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;
import java.util.List;

import a2.a_2;

import resources.DevicesManager;
import resources.KeyCreator;

import ru.ZalteVio.JCSP.tools.common.window.id.IDialogId;

import x0.f0_2;

public class DialogActivity extends AppCompatActivity implements IDialogId, DialogConstants {

    private int pinType;
    private String message;
    private byte[] messageBin;
    private int max;
    private boolean cancelEnabled;
    private long fun_result;
    private String header;
    private String text;
    private String text_for_empty;
    private List<ReaderInfo> readerInfo = new LinkedList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(KeyCreator.activity_dialog);

        // The notification id comes from an integer resource and is passed, with a null tag, to
        // cancel on the helper's b field.
        int cspNotification = this.getResources().getInteger(DevicesManager.CSPNotificationID);
        Context context = this.getApplicationContext();
        f0_2 manager = new f0_2(context);
        manager.b.cancel(null, cspNotification);

        CSPDialog cspDialog;
        Bundle param = getIntent().getExtras();
        // Without extras every field keeps its default, so pinType is 0 and the PIN branch runs.
        // With extras but no READER_INFO key, readerInfo becomes null and replaces the empty list.
        if (param != null) {
            pinType = param.getInt("PIN_TYPE");
            message = param.getString("MESSAGE");
            messageBin = param.getByteArray("MESSAGE_BIN");
            max = param.getInt("MAX");
            cancelEnabled = param.getBoolean("CANCEL_ENABLED");
            fun_result = param.getLong("FUN_RESULT");
            header = param.getString("HEADER");
            text = param.getString("TEXT");
            text_for_empty = param.getString("TEXT_FOR_EMPTY");
            readerInfo = param.getParcelableArrayList("READER_INFO");
        }

        // -1 gives a plain message and -3 a reader picker. Any other value, for example 2, is
        // passed to CSPPin as its PIN type.
        switch (pinType) {
            case -1:
                cspDialog = new CSPMessage(message, cancelEnabled);
                break;

            case -3:
                cspDialog = new CSPSelectReader(header,text,text_for_empty,readerInfo,max);
                break;

            default:
                cspDialog = new CSPPin(pinType, max, messageBin, fun_result);
                break;
        }
        cspDialog.setCurrentVersion(4);
        // Skipping display still sends a REQ_DIALOG intent carrying RESULT 0 before the activity
        // finishes, so a result goes out even though no dialog appears.
        if (!cspDialog.ifMustBeShown()) {
            Log.v("CSP_DIALOG", "Dialog must not be shown, no loop. Saving result immediately. Results have been saved.");
            Intent resultReq = new Intent("REQ_DIALOG");
            resultReq.putExtra("RESULT", 0);
            a_2.a(this).c(resultReq);
            finish();
        }
        else {
            cspDialog.show(getSupportFragmentManager(), "dialog");
            Log.v("CSP_DIALOG", "Dialog is being shown...");
        }
    }
}
