/*
 * Extends CallbackInvoker and adds only a RESULT_OK constant equal to zero.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class CallbackHelper extends CallbackInvoker {

    public static final int RESULT_OK = 0;

}
