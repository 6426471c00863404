/*
 * Turns a parsed custom geometry into drawable Android paths. The constructor evaluates every
 * guide formula once, in list order, and stores each result on its guide. computePaths then scales
 * every shape path from path units to the current bounds, replays its commands on a PathBuilder
 * through buildPath, and records a stroke flag and fill mode per path index. Guide results and the
 * geometry's path attributes feed later guides, so a guide must come after any guide it names.
 */
package unnamed;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.logger.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class CustomGeometryShape extends GeometryDrawable {

    private CustomGeometry geometry;

    private boolean pathsBuilt;


    public CustomGeometryShape(CustomGeometry customgeometry) {
        // One slot per shape path; strokes and fills must hold at least as many entries, since
        // computePaths indexes them with the same counter.
        super(customgeometry.pathLst.pathes.size());
        pathsBuilt = false;
        geometry = customgeometry;

        if (customgeometry.gdLst != null) {
            GuideList guidelist = customgeometry.gdLst;
            for (GeometryGuide geometryguide : (ArrayList<GeometryGuide>) guidelist.gdList) {
                if (geometryguide.name != null && geometryguide.fmla != null) {
                    String as[] = geometryguide.fmla.split("\\s+");
                    String s = as[0];
                    float af[] = new float[as.length - 1];
                    // Each operand resolves first as a path attribute, then as an already
                    // calculated guide, else as a literal number; any other text makes
                    // Float.valueOf throw NumberFormatException. With w = 100 the example gives
                    // operands 100, 1 and 2.
                    for (int i = 1; i < as.length; i++) {
                        String s1 = as[i];
                        if (geometry.pathAttributes.get(s1) != null) {
                            af[i - 1] = ((Float) geometry.pathAttributes.get(s1)).floatValue();
                        } else if (geometry.gdLst != null && geometry.gdLst.findGuide(s1) != null) {
                            af[i - 1] = geometry.gdLst.findGuide(s1).calculated.floatValue();
                        } else {
                            af[i - 1] = Float.valueOf(s1).floatValue();
                        }
                    }

                    // The operator picks the arithmetic, and the example gives 100 * 1 / 2 = 50.
                    // "?:" yields the second operand when the first is positive, "sqrt" drops the
                    // fraction (the square root of 10 gives 3), and an unknown operator yields 0.
                    geometryguide.calculated = Float.valueOf(s.equals("*/") ? af[0] * af[1] / af[2]
                            : s.equals("+-") ? (af[0] + af[1]) - af[2]
                            : s.equals("+/") ? (af[0] + af[1]) / af[2]
                            : s.equals("?:") ? af[0] > 0.0F ? af[1] : af[2]
                            : s.equals("abs") ? af[0] < 0.0F ? -af[0] : af[0]
                            : s.equals("at2") ? guideAt2(af[0], af[1])
                            : s.equals("cat2") ? guideCat2(af[0], af[1], af[2])
                            : s.equals("cos") ? guideCos(af[0], af[1])
                            : s.equals("max") ? Math.max(af[0], af[1])
                            : s.equals("min") ? Math.min(af[0], af[1])
                            : s.equals("mod") ? guideMod(af[0], af[1], af[2])
                            : s.equals("pin") ? guidePin(af[0], af[1], af[2])
                            : s.equals("sat2") ? guideSat2(af[0], af[1], af[2])
                            : s.equals("sin") ? guideSin(af[0], af[1])
                            : s.equals("sqrt") ? (float) (int) Math.sqrt(af[0])
                            : s.equals("tan") ? guideTan(af[0], af[1]) : s.equals("val") ? af[0] : 0.0F);
                }
            }
        }
    }


    /**
     * Replays each command on the builder by reflection, matching on method name alone, so the
     * first public method with that name is used. scaleX and scaleY scale path units to pixels. Returns
     * null as soon as a command has no matching method.
     */
    private static Path buildPath(PathBuilder pathbuilder, ShapePath shapepath, float scaleX, float scaleY) {

        // A command with an empty name, as when its element kind was not recognised, finds no
        // builder method and ends the path.
        for (PathCommand pathcommand : (ArrayList<PathCommand>) shapepath.pathMethods) {
            Method method = null;
            String string = pathcommand.getCommandName();
            final Method[] methods = pathbuilder.getClass().getMethods();
            for (Method m : methods) {
                if (m.getName().equals(string)) {
                    method = m;
                    break;
                }
            }

            if (method == null) {
                Log.error("Path method name [" + pathcommand.getCommandName() + "] is missing in path builder");
                return null;
            }

            try {

                if ("close".equals(pathcommand.getCommandName())) {
                    method.invoke(pathbuilder);
                }

                if ("arcTo".equals(pathcommand.getCommandName()))
                {
                    // Radii are scaled to pixels, but the start and sweep angles pass through
                    // unscaled.
                    method.invoke(pathbuilder, new Float[]{
                            pathcommand.wR.floatValue() * scaleX, pathcommand.hR.floatValue() * scaleY,
                            pathcommand.stAng.floatValue(), pathcommand.swAng.floatValue()
                    });

                } else {
                    // Points flatten into scaled x, y pairs, so two points give four arguments.
                    Float[] afloat = new Float[pathcommand.points.size() * 2];
                    int i = 0;
                    for (int j = 0; j < pathcommand.points.size(); j++) {
                        int k = ((PathPoint) pathcommand.points.get(j)).x;
                        int l = ((PathPoint) pathcommand.points.get(j)).y;
                        afloat[i] = k * scaleX;
                        afloat[i + 1] = l * scaleY;
                        i += 2;
                    }

                    method.invoke(pathbuilder, afloat);
                }

            } catch (IllegalAccessException e) {
                // A failed invocation is only logged, and the loop goes on with the next command.
                Log.error("Shape custom geometry parse path error.", e);

            } catch (InvocationTargetException e) {
                Log.error("Shape custom geometry parse path error.", e);
            }
        }

        return pathbuilder.build();
    }


    @Override
    public final int getAdjustmentCount() {
        return 0;
    }

    @Override
    protected final int getDefaultAdjustment(int i) {
        throw new IllegalArgumentException(String.valueOf(i));
    }


    @Override
    protected final void computePaths() {
        // Text uses the full shape bounds.
        textBounds.set(bounds);
        PathBuilder pathbuilder = new PathBuilder();
        // Scale maps path units to pixels: bounds 200 wide with path attribute w = 100 give scaleX
        // 2, so a point at x 10 lands at 20 before the offset. Both "w" and "h" must be present in
        // pathAttributes.
        float scaleX = bounds.width() / ((Float) geometry.pathAttributes.get("w")).floatValue();
        float scaleY = bounds.height() / ((Float) geometry.pathAttributes.get("h")).floatValue();
        int i = 0;
        for (ShapePath shapepath : (ArrayList<ShapePath>) geometry.pathLst.pathes) {

            Path path = buildPath(pathbuilder, shapepath, scaleX, scaleY);
            // A path whose commands could not be matched still takes its slot as an empty path, so
            // the indexes stay aligned.
            if (path == null) {
                path = new Path();
            }
            // Scaled points are relative to the shape, so the path moves to the bounds' top-left
            // corner.
            path.offset(bounds.left, bounds.top);
            paths[i] = path;
            strokeFlags[i] = ((Boolean) geometry.strokes.get(i)).booleanValue();

            int[] fillModes = this.fillModes;
            String fill = (String) geometry.fills.get(i);
            // A missing or unrecognised fill name gives mode 0; "none" gives -1, and the darken
            // and lighten variants give 1 to 4.
            int mode = 0;
            if (fill != null) {
                if (fill.equals("none"))
                    mode = -1;
                else if (fill.equals("darken"))
                    mode = 3;
                else if (fill.equals("darkenLess"))
                    mode = 4;
                else if (fill.equals("lighten"))
                    mode = 1;
                else if (fill.equals("lightenLess"))
                    mode = 2;
            }
            fillModes[i] = mode;

            i++;
        }
    }

    @Override
    protected final boolean hasCenterPoints() {
        return false;
    }


    @Override
    public final int getPathCount() {
        return geometry.pathLst.pathes.size();
    }
}
