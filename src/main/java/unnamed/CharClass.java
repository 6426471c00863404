package unnamed;

import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.lang.UProperty;

/**
 * Line-breaking classes of characters for TextLayout: besides spaces and tabs, a line may end
 * right after an ideograph (CJK, kana, hangul syllables), a hyphen or a break-after character.
 */
final class CharClass {
    private CharClass() {
    }

    /** True when a line may be broken after c (Unicode line-break classes ID, HY, BA). */
    static boolean isBreakable(char c) {
        switch (UCharacter.getIntPropertyValue(c, UProperty.LINE_BREAK)) {
            case UCharacter.LineBreak.IDEOGRAPHIC:
            case UCharacter.LineBreak.H2:
            case UCharacter.LineBreak.H3:
            case UCharacter.LineBreak.HYPHEN:
            case UCharacter.LineBreak.BREAK_AFTER:
                return true;
            default:
                return false;
        }
    }
}
