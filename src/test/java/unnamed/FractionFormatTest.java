package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The "# ?/?" number formats: nearest fraction within the digits, or rounded to a fixed denominator. */
public class FractionFormatTest {

    @Test
    public void digitBoundedFractions() {
        assertEquals("1 1/4", FormatUtils.fractionFormat("# ?/?", "1.25", 1.25));
        assertEquals("2/3", FormatUtils.fractionFormat("# ?/?", "0.667", 0.667));
        // two digits: 7/22 is the nearest fraction with a denominator up to 99
        assertEquals("7/22", FormatUtils.fractionFormat("# ??/??", "0.3182", 0.3182));
        assertEquals("-1 1/2", FormatUtils.fractionFormat("# ?/?", "-1.5", -1.5));
        assertEquals("3", FormatUtils.fractionFormat("# ?/?", "3", 3.0));
    }

    @Test
    public void fixedDenominatorRoundsFirst() {
        // 1.3 * 4 = 5.2 rounds to 5: 5/4
        assertEquals("1 1/4", FormatUtils.fractionFormat("#\\ ?/4", "1.3", 1.3));
        assertEquals("3/10", FormatUtils.fractionFormat("#\\ ?/10", "0.31", 0.31));
    }

    @Test
    public void otherPatternsKeepTheFormattedText() {
        assertEquals("0.5", FormatUtils.fractionFormat("0.0", "0.5", 0.5));
    }
}
