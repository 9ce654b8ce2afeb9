/*
 * Background thread that feeds events into a dialog. It polls until the dialog is showing and
 * calls fill once. For dialog type -2 it keeps running, turning each push into a later fill call
 * until the dialog closes. push may come from another thread; the queue it shares with run is
 * guarded by synchronizing on the vector.
 */
package ru.ZalteVio.JCSP.tools.common.window;

import android.util.Log;

import java.util.Vector;

public final class Simulator extends Thread implements ISimulatorThread, DialogConstants {

    /**
     * Both periods are in milliseconds and are passed to Thread.sleep.
     */
    public static final int REQUEST_PERIOD = 500;
    public static final int WAIT_TIMEOUT = 2000;

    public static final int SIMULATOR_ACTION_DOWN = -255;
    public static final int BIO_SIMULATOR_EVENT = 0xABCD;

    private IDialogEventSimulator objectForSimulation = null;
    /**
     * Each element stands for one pending event; only the count matters.
     */
    private final Vector<Object> availableBioEvents = new Vector<>();

    public Simulator(IDialogEventSimulator objectForSimulation) {
        super("Simulator");
        Log.v("CSP_DIALOG", "Simulator() : constructing simulator.");
        this.objectForSimulation = objectForSimulation;
    }

    @Override
    public void begin() {
        Log.v("CSP_DIALOG", "Simulator() : starting simulator.");
        this.start();
    }

    @Override
    public void end() {
        Log.v("CSP_DIALOG", "Simulator() : stopping simulator.");
    }

    @Override
    public void push() {

        Log.v("CSP_DIALOG", "Simulator() : push()...");

        // Pushes while the dialog is hidden are dropped, not queued.
        if (!objectForSimulation.isShowing()) {
            /* Dialog is not showing. */
            return;
        }

        Log.v("CSP_DIALOG", "Simulator() : push(), adding task...");
        synchronized (availableBioEvents) {
            availableBioEvents.add(new Object());
        }
    }

    @Override
    public void run() {
        Log.v("CSP_DIALOG", "Simulator() : running...");
        while(true) {
            /* This loop waits for showing the dialog. */
            try {
                // Interrupts are swallowed, so this keeps polling every two seconds until the
                // dialog shows.
                if (objectForSimulation.isShowing()) {
                    /* Dialog has been showed, so stop waiting. */
                    break;
                }
                Thread.sleep(WAIT_TIMEOUT);
            } catch (InterruptedException ignored) {
            }
        }

        //here we are now sure of dialog displayed
        objectForSimulation.fill();

        // Any other dialog type ends the thread after the single fill.
        boolean needRunSimulator = (objectForSimulation.getDialogType() == -2);
        while (needRunSimulator) {
            if (!objectForSimulation.isShowing()) {
                /* Stop simulator as dialog has been closed. */
                break;
            }

            try {
                Thread.sleep(REQUEST_PERIOD);
            } catch (InterruptedException ignored) {
            }

            synchronized (availableBioEvents) {
                // At most one event is used per wake, so three quick pushes give three fills about
                // 500 ms apart. fill runs while the lock is held, so push waits meanwhile.
                if(!availableBioEvents.isEmpty()) {
                    availableBioEvents.remove(0);
                    objectForSimulation.fill();
                }
            }
        }

        Log.v("CSP_DIALOG", "Simulator() : done.");
    }
}
