/*
 * Value object holding one short border style per side, zero at construction. It has no setters,
 * so only same-package code can write the protected fields, and equality, hash and text form all
 * use the four sides.
 */
package unnamed;

public final class BorderStyles
{
    protected short left;
    protected short top;
    protected short right;
    protected short bottom;

    public BorderStyles()
    {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    public final short getLeft()
    {
        return this.left;
    }

    public final short getTop()
    {
        return this.top;
    }

    public final short getRight()
    {
        return this.right;
    }

    public final short getBottom()
    {
        return this.bottom;
    }

    @Override
    public final boolean equals(Object o)
    {
        boolean b;
        if (this == o)
        {
            b = true;
        }
        else if (o == null || this.getClass() != o.getClass())
        {
            b = false;
        }
        else
        {
            // Any other class fails the getClass test. Sides are compared bottom, left, right,
            // then top, and the first mismatch decides.
            final BorderStyles that = (BorderStyles)o;
            if (this.bottom != that.bottom)
            {
                b = false;
            }
            else if (this.left != that.left)
            {
                b = false;
            }
            else if (this.right != that.right)
            {
                b = false;
            }
            else
            {
                b = this.top == that.top;
            }
        }
        return b;
    }

    @Override
    public final int hashCode()
    {
        // The shorts widen to int before mixing with factor 31: left=1, top=0, right=0, bottom=2
        // gives 31*31*31 + 2 = 29793.
        int result = this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.right;
        result = 31 * result + this.bottom;
        return result;
    }

    @Override
    public final String toString()
    {
        // Prints the numeric style codes as stored, with no mapping to names.
        return "BorderStyles{leftBorderStyle=" + this.left +
                ", topBorderStyle=" + this.top +
                ", rightBorderStyle=" + this.right +
                ", bottomBorderStyle=" + this.bottom +
                "}";
    }
}
