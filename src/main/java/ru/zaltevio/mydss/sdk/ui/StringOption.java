/*
 * Base for options built from a string by parse, each with a selected flag.
 */
package ru.zaltevio.mydss.sdk.ui;

public abstract class StringOption {
    public boolean selected;

    public StringOption() {
    }

    public abstract StringOption parse(String data);
}
