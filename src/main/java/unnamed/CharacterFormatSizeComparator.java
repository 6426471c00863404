/*
 * Orders the font size strings of CharacterFormatDialog's size spinner, so the blank entry for an
 * unknown size comes first.
 */
package unnamed;

import java.util.Comparator;

final class CharacterFormatSizeComparator implements Comparator
{
    private CharacterFormatDialog owner;
    
    CharacterFormatSizeComparator(CharacterFormatDialog owner) {
        this.owner = owner;
    }
    
    // Empty entries sort first, the rest by numeric value
    @Override
    public final int compare(final Object o, final Object o2) {
        final String s = (String)o;
        final String s2 = (String)o2;
        if (s.equals("")) {
            return -1;
        }
        if (s2.equals("")) {
            return 1;
        }
        // Every non-empty entry must parse as a float; any other text makes compare throw
        // NumberFormatException.
        return Float.valueOf(Float.parseFloat(s)).compareTo(Float.parseFloat(s2));
    }
}
