/*
 * A test applied to each font by FontFormatState.allMatch; any false result ends that check.
 */
package unnamed;

public interface FontPredicate {
    boolean test(FontInfo font);
}
