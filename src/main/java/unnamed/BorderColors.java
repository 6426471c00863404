/*
 * Value object holding one int color per border side, all zero on construction. It has no setters,
 * so only code in this package can write the protected fields, and equals, hashCode and toString
 * all cover the four sides.
 */
package unnamed;

public final class BorderColors
{
    protected int left;
    protected int top;
    protected int right;
    protected int bottom;

    public BorderColors()
    {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    public final int getLeft()
    {
        return this.left;
    }

    public final int getTop()
    {
        return this.top;
    }

    public final int getRight()
    {
        return this.right;
    }

    public final int getBottom()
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
            // Since the class is final, only another BorderColors passes the getClass test. Sides
            // are compared bottom, left, right, then top, and the first difference decides.
            final BorderColors that = (BorderColors)o;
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
        // Mixes the sides left to right with factor 31, so equal objects always hash alike:
        // left=1, top=2, right=3, bottom=4 gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.right;
        result = 31 * result + this.bottom;
        return result;
    }

    @Override
    public final String toString()
    {
        return "BorderColors{leftBorderColor=" + this.left +
                ", topBorderColor=" + this.top +
                ", rightBorderColor=" + this.right +
                ", bottomBorderColor=" + this.bottom +
                "}";
    }
}
