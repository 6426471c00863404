/*
 * Turns a parsed gradient fill into Android shaders and the regions to paint them in for a box,
 * and also gives a shape's solid fill colour and dash arrays. buildGradientShaders converts and
 * sorts the colour stops, then picks one linear shader, one radial shader, or up to four
 * edge-aligned linear shaders. buildGeometryPaths uses the same branch test on pathValue and
 * isPaint and the same right, bottom, left, top edge order, so for the same fill and box size the
 * i-th edge path lines up with the i-th edge shader. Fill offsets and stop positions are in
 * 100000ths, and no state is kept between calls.
 */
package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Static helpers that turn gradient fills into Android paths and shaders, the fill colour of a
 * shape and dash patterns (they were found in LittleEndianReader, where they did not belong).
 */
public final class GradientShaders
{
    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private GradientShaders() {
    }

    public static int getFillColor(SlideShape shape)
    {
        // Returned when the shape has no fill or a fill that is not solid; read as ARGB it is
        // white with a zero alpha byte.
        int color = 0xffffff;
        
        FillStyle fill = shape.getFill();
        
        if(fill != null)
        {
            // Only solid fills give a colour here; gradient and other fill styles fall through to
            // the default.
            if (fill instanceof SolidFill)
            {
                SolidFill solid = (SolidFill) fill;
                ColorValue colVal = solid.color;
                color = colVal.getValue().intValue();    
            }
        }
        
        return color;
    }
    
    
    /**
     * Builds a linear gradient across a width by height box at an angle in degrees, then moves it
     * to startingX, startingY. The end point is (width times cos, height times sin), and a
     * negative coordinate is moved into the start instead, so the line stays inside the box but
     * runs backward. Example: angle 180 and width 100 give start x 100 and end x 0, with y 0 at
     * both ends because the int cast truncates the tiny sine term.
     */
    private static Shader createLinearShader(int width, int height, int angle, int[] colors,
            float[] positions, int startingX, int startingY, boolean isAngularGradient) 
    {
        LinearGradient shader = null;
        int renewedPositionX;
        int renewedPositionY;
        
        double theta = Math.toRadians(angle);
        renewedPositionX = (int) (width * Math.cos(theta));
        renewedPositionY = (int) (height * Math.sin(theta));
        
        int startX;
        if (renewedPositionX < 0) {
            startX = -renewedPositionX;
            renewedPositionX = 0;
        } else {
            startX = 0;
        }

        int startY;
        if (renewedPositionY < 0) {
            startY = -renewedPositionY;
            renewedPositionY = 0;
        } else {
            startY = 0;
        }

        shader = new LinearGradient((float) startX, (float) startY, (float) renewedPositionX, (float) renewedPositionY,
                colors, positions, Shader.TileMode.CLAMP);
        Matrix shaderMatrix = new Matrix();
        // Stretching by 1/|cos| and 1/|sin| moves the end point out to the far corner, about 1.414
        // on each axis at 45 degrees, so the colours span corner to corner. Multiples of 90 skip
        // it because one factor would divide by a cosine or sine of about zero.
        if (!isAngularGradient && angle % 90 != 0) {
            shaderMatrix.setScale((float) Math.abs(1.0D / Math.cos(theta)), (float) Math.abs(1.0D / Math.sin(theta)));
        }

        // The translation comes after the scale, so the stretch happens about the box's own origin
        // before the box is placed.
        shaderMatrix.postTranslate((float) startingX, (float) startingY);
        shader.setLocalMatrix(shaderMatrix);
        return shader;
    }
    
    /**
     * Returns an empty vector when the fill has no path type, one rectangle for the radial case,
     * or edge triangles for the rectangular case; when isPaint is set, "shape" is treated like
     * "rect".
     */
    public static Vector buildGeometryPaths(GradientFill gradientFill, int width, int height, int left, int top, boolean isPaint) {
        String shader = gradientFill.pathValue;
        Vector newPath = new Vector();
        // Offsets are 100000ths of the box, so width 200 with rectLeft 50000 gives 100; values
        // outside 0 to 100000 land outside the box.
        int newRectLeft = gradientFill.rectLeft * width / 100000;
        int newRectTop = gradientFill.rectTop * height / 100000;
        int newRectRight = gradientFill.rectRight * width / 100000;
        int newRectBottom = gradientFill.rectBottom * height / 100000;
        if (shader != null) {
            if (isPaint) {
                if (!shader.equals("rect") && !shader.equals("shape")) {
                    newPath.add(createRectPath(newRectLeft + left, newRectTop + top, newRectRight + left, newRectBottom + top));
                } else {
                    addEdgePaths(newPath, newRectLeft, newRectRight, newRectTop, newRectBottom, width, height, left, top);

                }
            } else if (shader.equals("rect")) {
                addEdgePaths(newPath, newRectLeft, newRectRight, newRectTop, newRectBottom, width, height, left, top);

            } else {
                newPath.add(createRectPath(newRectLeft + left, newRectTop + top, newRectRight + left, newRectBottom + top));
            }
        }

        return newPath;
    }
    
    public static Vector buildGradientShaders(GradientFill gradientFill, Rect rect, boolean isPaint) {
        Vector newShader = new Vector();
        // gsPositions must hold at least as many entries as gsColors, and Android's gradient
        // constructors reject fewer than two colours.
        int colorCount = gradientFill.gsColors.size();
        int[] parsedColors = new int[colorCount];
        float[] parsedPositions = new float[colorCount];

        for (int i = colorCount - 1; i >= 0; --i) 
        {
            // Each position goes from 100000ths to a fraction, so 50000 becomes 0.5; running the
            // loop backward has no effect on the result.
            parsedPositions[i] = (float)((Integer)gradientFill.gsPositions.get(i)).intValue() / 100000.0F;
            parsedColors[i] = ((ColorValue)gradientFill.gsColors.get(i)).getValue().intValue();
        }

        int tempColor;
        float tempPosition;
        // An exchange sort puts the stops in ascending position and carries each colour with its
        // position, since the shaders take positions in increasing order. Example: positions 1.0
        // and 0.0 with red and blue become 0.0 and 1.0 with blue and red.
        for (int i = 0; i < colorCount; ++i) {
            for (int w = i + 1; w < colorCount; ++w) {
                if (parsedPositions[i] > parsedPositions[w]) {
                    tempPosition = parsedPositions[i];
                    tempColor = parsedColors[i];
                    parsedPositions[i] = parsedPositions[w];
                    parsedColors[i] = parsedColors[w];
                    parsedPositions[w] = tempPosition;
                    parsedColors[w] = tempColor;
                }
            }
        }

        String shader = gradientFill.pathValue;
        if (shader == null) 
        {
            // angleValue is in 60000ths of a degree and integer division cuts it to whole degrees,
            // so 2700000 gives 45.
            newShader.add(createLinearShader(rect.width(), rect.height(), 
                    gradientFill.angleValue / 60000, parsedColors, parsedPositions, rect.left, rect.top,
                    false));
        } 
        else if ((!isPaint || !shader.equals("rect") && !shader.equals("shape")) && (isPaint || !shader.equals("rect"))) 
        {
            int rectLeft = rect.width() * gradientFill.rectLeft / 100000;
            int rectTop = rect.height() * gradientFill.rectTop / 100000;
            // For a circle the radius is the distance from the box origin to the focus, 111 for
            // offsets 100 and 50; other types use half the longer side. The minimum of 1 keeps
            // RadialGradient from rejecting a zero radius.
            int radius = Math.max(1, shader.equals("circle") ? (int) Math.sqrt((double) (rectLeft * rectLeft + rectTop * rectTop))
                            : Math.max(rect.width(), rect.height()) / 2);
            // The clamp comes only after the radius is taken, and the radius squares the offsets,
            // so their sign does not matter there.
            if (rectLeft < 0) 
            {
                rectLeft = 0;
            }

            if (rectTop < 0) 
            {
                rectTop = 0;
            }

            newShader.add(new RadialGradient((float) (rectLeft + rect.left), (float) (rectTop + rect.top), (float) radius,
                    parsedColors, parsedPositions, Shader.TileMode.CLAMP));
        } 
        else 
        {
            int rectLeft = rect.width() * gradientFill.rectLeft / 100000;
            int rectTop = rect.height() * gradientFill.rectTop / 100000;
            int rectRight = rect.width() * gradientFill.rectRight / 100000;
            int rectBottom = gradientFill.rectBottom * rect.height() / 100000;
            // Each positive offset adds a shader running from its side: angle 0 for right, 90 for
            // bottom, 180 for left and 270 for top. At these angles the angular flag changes
            // nothing, because the stretch is skipped anyway.
            if (rectRight > 0) {
                newShader.add(createLinearShader(rect.width(), rect.height(), 0, parsedColors, parsedPositions,
                        rect.left, rect.top, true));
            }

            if (rectBottom > 0) {
                newShader.add(createLinearShader(rect.width(), rect.height(), 90, parsedColors, parsedPositions,
                        rect.left, rect.top, true));
            }

            if (rectLeft > 0) {
                newShader.add(createLinearShader(rect.width(), rect.height(), 180, parsedColors, parsedPositions,
                        rect.left, rect.top, true));
            }

            if (rectTop > 0) {
                newShader.add(createLinearShader(rect.width(), rect.height(), 270, parsedColors, parsedPositions,
                        rect.left, rect.top, true));
            }
        }

        return newShader;
    }
    
    /**
     * Adds one closed triangle for each positive margin, in right, bottom, left, top order. Each
     * triangle stands on that full side of the box, with its apex placed from the margins and
     * offset by leftPos and topPos. Example: a 200 by 100 box with margins 100, 100, 50 and 50
     * puts all four apexes at the centre (100, 50), splitting the box into four triangles.
     */
    private static void addEdgePaths(Vector paths, int leftMargin, 
            int rightMargin, int topMargin, int bottomMargin, 
            int width, int height, int leftPos, int topPos) 
    {
        
        //For when margin is on right
        if (rightMargin > 0) {
            int x = 0;
            int y;
            // The apex moves to mid width only when the left margin is exactly half the width;
            // otherwise it stays at the left edge.
            if (Math.abs(leftMargin) == width / 2) {
                x = width / 2;
            }

            // A bottom margin equal to the full height puts the apex at the top, any other
            // positive one at mid height, and none at the bottom.
            if (bottomMargin == height) {
                y = 0;
            } else if (bottomMargin > 0) {
                y = height / 2;
            } else {
                y = height;
            }

            Path rhombusPath = new Path();
            rhombusPath.moveTo((float) (leftPos + width),
                    (float) (topPos));
            rhombusPath.lineTo((float) (leftPos + width),
                    (float) (topPos + height));
            rhombusPath.lineTo((float) (x + leftPos),
                    (float) (y + topPos));
            rhombusPath.close();
            paths.add(rhombusPath);
        }

        if (bottomMargin> 0) {
            int x;
            if (rightMargin == width) {
                x = 0;
            } else if (rightMargin > 0) {
                x = width / 2;
            } else {
                x = width;
            }

            int y = 0;
            if (Math.abs(topMargin) ==  height / 2) {
                y = height / 2;
            }

            Path rhombusPath = new Path();
            rhombusPath.moveTo((float) (leftPos), (float) (topPos
                    + height));
            rhombusPath.lineTo((float) (leftPos + width),
                    (float) (topPos + height));
            rhombusPath.lineTo((float) (x + leftPos), (float) (topPos
                    + y));
            rhombusPath.close();
            paths.add(rhombusPath);
        }

        if (leftMargin> 0) {
            int x;
            if (rightMargin > 0) {
                x = width / 2;
            } else {
                x = width;
            }

            int y;
            if (topMargin == height) {
                y = height;
            } else if (topMargin < 0) {
                y = 0;
            } else {
                y = height / 2;
            }

            Path rhombusPath = new Path();
            rhombusPath.moveTo((float) (leftPos),
                    (float) (topPos));
            rhombusPath.lineTo((float) (leftPos),
                    (float) (topPos + height));
            rhombusPath.lineTo((float) (x + leftPos),
                    (float) (y + topPos));
            rhombusPath.close();
            paths.add(rhombusPath);
        }

        if (topMargin> 0) {
            int x;
            if (leftMargin == width) {
                x = width;
            } else if (leftMargin > 0) {
                x = width / 2;
            } else {
                x = 0;
            }

            int y;
            if (topMargin == height) {
                y = height;
            } else {
                y = height / 2;
            }

            Path rhombusPath = new Path();
            rhombusPath.moveTo((float) (leftPos),
                    (float) (topPos));
            rhombusPath.lineTo((float) (leftPos + width),
                    (float) (topPos));
            rhombusPath.lineTo((float) (x + leftPos),
                    (float) (y + topPos));
            rhombusPath.close();
            paths.add(rhombusPath);
        }
    }
    
    
    /**
     * Traces a closed rectangle clockwise from the top-left corner.
     */
    private static Path createRectPath(int left, int top, int right, int bottom) {
        Path rectPath = new Path();
        rectPath.moveTo((float) (left),(float) (top));
        rectPath.lineTo((float) (right), (float) (top));
        rectPath.lineTo((float) (right), (float) (bottom));
        rectPath.lineTo((float) (left), (float) (bottom));
        rectPath.close();
        return rectPath;
    }


	/**
	 * Returns alternating on and off lengths scaled by v, always an even count, as dash path
	 * effects need. Type 2 and every unknown type give an equal dash and gap. Example: type 7 with
	 * v 2 gives 8, 4, 2, 4.
	 */
	public static float[] getDashPattern(int type, float v) {
		float[] dashes;
        switch (type) 
        {
        case 1:
            dashes=new float[]{3*v,v};
            break;
        case 2:
            dashes=new float[]{v,v};
            break;
        case 3:
            dashes=new float[]{3*v,v,v,v};
            break;
        case 4:
            dashes=new float[]{3*v,v,v,v,v,v};
            break;
        case 5:
            dashes=new float[]{4*v,2*v};
            break;
        case 6:
            dashes=new float[]{v,3*v};
            break;
        case 7:
            dashes=new float[]{4*v,2*v,v,2*v};
            break;
        case 8:
            dashes=new float[]{8*v,2*v};
            break;
        case 9:
            dashes=new float[]{8*v,2*v,v,2*v};
            break;
        case 10:
            dashes=new float[]{8*v,2*v,v,2*v,v,2*v};
            break;
        default:
            dashes = new float[]{v,v,};
        }
        return dashes;
    }
}
