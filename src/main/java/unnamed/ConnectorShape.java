/*
 * Builds an open outline path from up to three integer properties read from the option record of
 * the shape's Escher container. Each value is 0 when absent and is scaled into the current bounds.
 * The shape type then picks one of nine layouts, each starting at the top-left corner and ending
 * at the bottom-right: a straight diagonal, axis-aligned polylines that bend at the scaled values,
 * or chains of cubic curves joined at points between those values.
 */
package unnamed;

import android.graphics.Path;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSimpleProperty;

public final class ConnectorShape extends ArrowheadShape {

    public ConnectorShape() {
    }

    /**
     * Passes the container and the second shape straight to the superclass and keeps nothing of
     * its own.
     */
    protected ConnectorShape(EscherContainerRecord container, PptShape shape2)
    {
        super(container, shape2);
    }

    /**
     * Builds the connector path for the shape type, scaling the adjustment
     * values from 21600 units to the shape bounds.
     */
    @Override
    protected final Path buildBoundsPath()
    {

        EscherOptRecord opt = (EscherOptRecord) getEscherChild(this.shapeRecord, EscherOptRecord.RECORD_ID);

        // Properties 327, 328 and 329 supply the three values, and a missing one counts as 0.
        EscherSimpleProperty avProperty = (EscherSimpleProperty) getEscherProperty(opt, 327);
        int av = avProperty != null ? avProperty.getPropertyValue() : 0;
        avProperty = (EscherSimpleProperty) getEscherProperty(opt, 328);
        int av2 = avProperty != null ? avProperty.getPropertyValue() : 0;
        avProperty = (EscherSimpleProperty) getEscherProperty(opt, 329);
        int av3 = avProperty != null ? avProperty.getPropertyValue() : 0;

        Path p = new Path();
        int connType = getShapeType();

        p.moveTo(0,0);

        int shapeWidth = getShapeBounds().width();
        int shapeHeight = getShapeBounds().height();
        // Integer math truncates. With width 200, a stored 10800 becomes 10800*200/21600 = 100.
        // The second value scales by height and the third by width.
        av = (av * shapeWidth) / 21600;
        av2 = (av2 * shapeHeight) / 21600;
        av3 = (av3 * shapeWidth) / 21600;

        switch(connType)
        {
            case 32:
                p.lineTo(shapeWidth, shapeHeight);
                break;
            case 33:
                p.lineTo(shapeWidth, 0);
                p.lineTo(shapeWidth, shapeHeight);
                break;
            case 34:
                // Only this type falls back when its value is 0: with width 200, the vertical
                // segment sits at x = 100.
                av = av == 0 ? shapeWidth / 2 : av;
                p.lineTo(av, 0);
                p.lineTo(av, shapeHeight);
                p.lineTo(shapeWidth, shapeHeight);
                break;
            case 35:
                p.lineTo(av, 0);
                p.lineTo(av, av2);
                p.lineTo(shapeWidth, av2);
                p.lineTo(shapeWidth, shapeHeight);
                break;
            case 36:
                // Only the second value falls back here, to half the height. If the first and
                // third are unset they stay 0, so the segments run along the left edge.
                av2 = av2 == 0 ? shapeHeight / 2 : av2;
                p.lineTo(av, 0);
                p.lineTo(av, av2);
                p.lineTo(av3, av2);
                p.lineTo(av3, shapeHeight);
                p.lineTo(shapeWidth, shapeHeight);
                break;
            case 37:
                // Both control points lie on the top edge, so the curve leaves horizontally and
                // meets the bottom-right corner vertically.
                p.cubicTo(0, 0, shapeWidth, 0, shapeWidth, shapeHeight);
                break;
            case 38:
                // The two curves meet at (av, half height), where the path runs vertically.
                p.cubicTo(0, 0, av, 0, av, shapeHeight / 2);
                p.cubicTo(av, shapeHeight / 2, av, shapeHeight, shapeWidth, shapeHeight);
                break;
            case 39:
                // The three curves go down to (av, av2/2), across to the point halfway between av
                // and the right edge at height av2, then down to the corner.
                p.cubicTo(0, 0, av, 0, av, av2 / 2);
                p.cubicTo(av, av2 / 2, av, av2, (av + shapeWidth) / 2, av2);
                p.cubicTo((av + shapeWidth) / 2, av2, shapeWidth, av2, shapeWidth, shapeHeight);
                break;
            case 40:
                p.cubicTo(0, 0, av, 0, av, av2 / 2);
                p.cubicTo(av, av2 / 2, av, av2, (av + av3) / 2, av2);
                p.cubicTo((av + av3) / 2, av2, av3, av2, av3, (av2 + shapeHeight) / 2);
                p.cubicTo(av3, (av2 + shapeHeight) / 2, av3, shapeHeight, shapeWidth, shapeHeight);
                break;
            // Any other type returns a path that holds only the first move.
            default:
        }

        return p;
    }
}
