/*
 * Holds four string fields, all null until assigned.
 */
package unnamed;

public final class TextRect {

    public String b;
    public String r;
    public String l;
    public String t;

    public TextRect() {
    }
}
