/*
 * Shares one 65-element byte array; interface fields are implicitly public static final, yet
 * elements stay writable.
 */
package binary.table;

public interface ByteTable {

    byte[] table = new byte[65];
}
