/*
 * Shows a one-button message dialog that swaps known license and GOST signing messages for
 * localized text. Each constructor runs replaceCSPMessage, which picks the display text, flags
 * license messages and stamps their time in shared state guarded by TIME_LOCK. ifMustBeShown uses
 * that stamp to hold back repeated license messages. onCreateView builds the view and wires OK and
 * an optional Cancel to endDialog, and fill presses OK in code once the view exists.
 */
package ru.ZalteVio.JCSP.tools.common.window;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import resources.ViewIds;
import resources.KeyCreator;
import resources.Strings;

import ru.ZalteVio.JCSP.CSPInternalConfig;

public class CSPMessage extends CSPDialog {

    /**
     * Set only in onCreateView, so it stays null before the view is built and fill then does
     * nothing.
     */
    private Button btOk = null;
    /**
     * The text actually displayed; it keeps the raw userMessage when no pattern below matches.
     */
    private String replacedMessage = null;

    public CSPMessage(String message) {
        super(-1, message, 0, false);
        replaceCSPMessage();
    }

    public CSPMessage(String message, boolean isCloudCreating) {
        super(-1, message,0, isCloudCreating);
        replaceCSPMessage();
    }

    /**
     * The checks run in order and only the first matching branch applies. A GOST message
     * containing "Generate" gets the key-generation text, and any other GOST message gets the
     * signing text. Only the license branches set isExpiredLicenseMsg.
     */
    private void replaceCSPMessage() {
        Context appContext = CSPInternalConfig.INSTANCE.getApplicationContext();
        replacedMessage = userMessage;
        if (userMessage.contains("Signing with GOST")) {
            if (userMessage.contains("Generate")) {
                replacedMessage = appContext.getString(Strings.GeneratingKey2001);
            } else {
                replacedMessage = appContext.getString(Strings.SigningKey2001);
            }
        } else if (userMessage.contains("expires in less than two months")) {
            replacedMessage = appContext.getString(Strings.CSPExpireInTwoMonth);
            isExpiredLicenseMsg = true;
        } else if (userMessage.contains("expires in less than a month")) {
            replacedMessage = appContext.getString(Strings.CSPExpireInMonth);
            isExpiredLicenseMsg = true;
        } else if (userMessage.contains("expires in less than a week")) {
            replacedMessage = appContext.getString(Strings.CSPExpireInWeek);
            isExpiredLicenseMsg = true;
        } else if (userMessage.contains("expires in less than a day")) {
            replacedMessage = appContext.getString(Strings.CSPExpireInDay);
            isExpiredLicenseMsg = true;
        } else if (userMessage.contains("expired or not yet valid")) {
            replacedMessage = appContext.getString(Strings.CSPExpired);
            isExpiredLicenseMsg = true;
        } else if (userMessage.contains("not set or corrupted")) {
            replacedMessage = appContext.getString(Strings.CSPCorrupted);
            isExpiredLicenseMsg = true;
        }
        Log.v("CSP_DIALOG", "replaceCSPMessage(), message about expired license: " + isExpiredLicenseMsg);
        // Если отображаем сообщение об истекшей лицензии, то записываем время его отображения
        if (isExpiredLicenseMsg) {
            // The write is made under TIME_LOCK because ifMustBeShown reads the same field under
            // that lock.
            synchronized (TIME_LOCK) {
                lastExpiredLicenseAppearance = Calendar.getInstance().getTimeInMillis();
            }
        }
    }

    @Override
    public void fill() {
        Log.v("CSP_DIALOG", "fill() DIALOG_MESSAGE : press Ok...");
        if (btOk != null) {
            // Posting queues the click on the button's message queue instead of clicking from the
            // caller's thread.
            btOk.post(new Runnable() {
                @Override
                public void run() {
                    btOk.performClick();
                }
            });
        }
    }

    @Override
    public boolean ifMustBeShown() {
        // Не обязательно показывать сообщение об истекшей лицензии чаще, чем раз в TIMEOUT_LICENSE_EXPIRED секунд
        if (isExpiredLicenseMsg) {
            synchronized (TIME_LOCK) {
                Log.v("CSP_DIALOG", "ifMustBeShown(), lastExpiredLicenseAppearance: " + lastExpiredLicenseAppearance + ", startTime: " + startTime);
                // The timeout is in seconds, and multiplying by 1000L turns it into milliseconds
                // in long arithmetic. For example, with startTime 0 and a stamp of 5000 ms, the
                // dialog is shown only if TIMEOUT_LICENSE_EXPIRED * 1000 is below 5000.
                if (lastExpiredLicenseAppearance - startTime > TIMEOUT_LICENSE_EXPIRED * 1000L) {
                    Log.v("CSP_DIALOG", "ifMustBeShown(), updating start time and show dialog.");
                    // Moving startTime up to this appearance means a license message that follows
                    // within the timeout returns false.
                    startTime = lastExpiredLicenseAppearance;
                    return true;
                } else {
                    Log.v("CSP_DIALOG", "ifMustBeShown(), license message can be hidden.");
                    return false;
                }
            }
        }
        // Messages that are not about the license are always shown.
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.v("CSP_DIALOG", "onCreateView(), setting message: " + userMessage);
        View view = inflater.inflate(KeyCreator.fragment_csp_message, container, false);
        TextView title = (TextView) view.findViewById(ViewIds.tvTitle);
        title.setText(getDialogTitle());
        TextView message = (TextView) view.findViewById(ViewIds.tvText);
        // replacedMessage is already set, because the constructor ran replaceCSPMessage.
        message.setText(replacedMessage);

        btOk = (Button) view.findViewById(ViewIds.btOk);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("CSP_DIALOG", "OK has been pressed.");
                // OK ends the dialog with code 0 and Cancel with code 1, so the caller can tell
                // the two apart.
                endDialog(0, null);
            }
        });

        // The Cancel button is made visible and given a listener only when cancelEnabled is set;
        // otherwise the layout's own visibility for it stays.
        if (cancelEnabled) {
            Button cancelButton = (Button) view.findViewById(ViewIds.btCancel);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("CSP_DIALOG", "Cancel has been pressed.");
                    endDialog(1, null);
                }
            });
        }
        Log.v("CSP_DIALOG", "onCreateView() end.");
        return view;
    }
}
