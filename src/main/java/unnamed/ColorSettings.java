/*
 * Holds a public foreground color and a private background color as boxed Integers, both starting
 * at the same value.
 */
package unnamed;

public final class ColorSettings {
    // opaque black
    public Integer foregroundColor = Integer.valueOf(-16777216);
    private Integer backgroundColor = Integer.valueOf(-16777216);
}
