/*
 * Appends the pieces in order to one StringBuilder, and a null piece is appended as the text
 * "null".
 */
package text;

/** Joins string pieces for log messages. */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
