package unnamed;

/**
 * A fraction for the "# ?/?" number formats of FormatUtils: the closest fraction to a value whose
 * denominator stays within a bound, written as "whole numerator/denominator".
 */
public final class Fraction
{
    public static final Fraction ONE = new Fraction(1, 1);

    private final long numerator;
    private final long denominator;

    private Fraction(long numerator, long denominator)
    {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /** The largest denominator written with the given number of digits (1 -> 9, 2 -> 99 ...). */
    public static int maxDenominator(double value, int digits)
    {
        int max = 1;
        for (int i = 0; i < digits; i++)
            max *= 10;
        return max - 1;
    }

    /** The fraction nearest to value with a denominator of at most maxDenominator (continued fractions). */
    public static Fraction approximate(double value, long maxDenominator)
    {
        if (maxDenominator < 1)
            maxDenominator = 1;
        boolean negative = value < 0;
        double x = Math.abs(value);
        long p0 = 0, q0 = 1, p1 = 1, q1 = 0;
        double rest = x;
        for (int i = 0; i < 64; i++)
        {
            long a = (long) Math.floor(rest);
            long q2 = q0 + a * q1;
            if (q2 > maxDenominator)
            {
                // The best semiconvergent within the bound, if it is nearer than the last convergent.
                long k = (maxDenominator - q0) / q1;
                long ps = p0 + k * p1, qs = q0 + k * q1;
                if (Math.abs(x - (double) ps / qs) < Math.abs(x - (double) p1 / q1))
                {
                    p1 = ps;
                    q1 = qs;
                }
                break;
            }
            long p2 = p0 + a * p1;
            p0 = p1; q0 = q1; p1 = p2; q1 = q2;
            double frac = rest - a;
            if (frac < 1e-12 || Math.abs(x - (double) p1 / q1) < 1e-12)
                break;
            rest = 1 / frac;
        }
        return new Fraction(negative ? -p1 : p1, q1);
    }

    /** "1 1/4", "3/8", or the whole number alone when nothing is left over. */
    public String toFractionString()
    {
        long num = Math.abs(numerator);
        long whole = num / denominator;
        long rest = num % denominator;
        String sign = numerator < 0 ? "-" : "";
        if (rest == 0)
            return sign + whole;
        if (whole == 0)
            return sign + rest + "/" + denominator;
        return sign + whole + " " + rest + "/" + denominator;
    }
}
