/*
 * Immutable entry for a reader choice: the text shown in the list plus the reader and applet
 * indexes it stands for, all set once in the constructor.
 */
package ru.ZalteVio.JCSP.tools.common.window;

public class ReaderItem {
    private final String commonDescription;
    private final int readerIndex;
    private final int appletIndex;

    public ReaderItem(String commonDescription, int readerIndex, int appletIndex) {
        this.commonDescription = commonDescription;
        this.readerIndex = readerIndex;
        this.appletIndex = appletIndex;
    }

    public int getReaderIndex() { return readerIndex; }

    public int getAppletIndex() { return appletIndex; }

    public String getCommonDescription() { return commonDescription; }

}
