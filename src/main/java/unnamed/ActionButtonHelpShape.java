/*
 * Draws a framed square with an inner panel, four corner lines and a two-part glyph in a
 * 21600-unit space. computePaths reads bounds and adjustValues[0] and derives the glyph guides as
 * fractions of the glyph box width. It builds each Path and maps it through one shared
 * scale-and-offset matrix into bounds. Each path is stored with a strokes flag and a fillModes
 * code, and outputRect is set to the inner panel. Bounds and the adjust value must be set before
 * computePaths runs.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * actionButtonHelp preset shape, bevel-like, drawn in a 21600 by 21600 unit square, with one
 * adjust value that sets the inset.
 */
public final class ActionButtonHelpShape extends ShapeBase {
   
   /**
    * There is one adjust value, read as adjustValues[0].
    */
   @Override
   public final int getAdjustmentCount() {
      return 1;
   }
   
   @Override
   protected final int getDefaultAdjustment(int index) {
      // Any index but 0 throws with the index as its message. The default inset is 1350 units.
      if (0 != index) {
         throw new IndexOutOfBoundsException(Integer.toString(index));
      }
      return 1350;
   }
   
   @Override
   protected final void computePaths() {
      PointF loc = new PointF();
      // Eight floats hold four points, all of them used by the dot path.
      float[] tmp = new float[8];
      
      Matrix m = new Matrix();
      
      /* Compute scale based on a (21600, 21600) coordinate system. */
      final float sx = (float)bounds.width() / 21600f;
      final float sy = (float)bounds.height() / 21600f;
      final float tx = (float)bounds.left;
      final float ty = (float)bounds.top;
      
      /* Preset transformation. */
      m.preScale(sx, sy);
      // Scale is applied first, then the bounds offset, so a point x ends at tx + x * sx.
      m.postTranslate(tx, ty);
      
      /* Derived parameters. */
      final float _00 = 0.0f;
      final float _21600 = 21600.0f;
      final float adj = adjustValues[0];
      final float _21600_adj = _21600 - adj;
      final float _10800 = 10800.0f;
      final float _10800_adj = _10800 + adj;
      final float _8100 = 8100.0f;
      // The glyph box runs from 2700 + adj to 18900 - adj, and its width dx1 is 16200 - 2 * adj.
      // The default 1350 gives 4050, 17550 and 13500.
      final float _21600_adj_8100 = _8100 + _21600_adj - _10800;
      final float _10800_adj_8100 = _10800_adj - _8100;
      final float dx1 = (_21600_adj_8100 - _10800_adj_8100);
      // The guides sit at fractions of dx1 in sevenths, fourteenths and twenty-eighths, measured
      // from the box's near edge. With the default, plt is 4050 + 2 * 13500 / 7, about 7907.
      final float _10800_adj_8100_plf = _10800_adj_8100 + 1f*dx1/7f;
      final float _10800_adj_8100_plt = _10800_adj_8100 + 2f*dx1/7f;
      // pbm (11/28) and prb (17/28) sit 3/28 either side of 14/28, which works out to exactly
      // 10800. prt (22/28) and the box edge (28/28) sit 3/28 either side of plb (25/28).
      final float _10800_adj_8100_pbm = _10800_adj_8100 + 11f*dx1/28f;
      final float _10800_adj_8100_prb = _10800_adj_8100 + 17f*dx1/28f;
      final float _10800_adj_8100_pbr = _10800_adj_8100 + 21f*dx1/28f;
      final float _10800_adj_8100_prt = _10800_adj_8100 + 11f*dx1/14f;
      final float _10800_adj_8100_plb = _10800_adj_8100 + 25f*dx1/28f;
      final float _10800_adj_8100_plm = _10800_adj_8100 + 3f*dx1/14f;
      final float _10800_adj_8100_prm = _10800_adj_8100 + 5f*dx1/14f;
      final float _10800_adj_8100_pt = _10800_adj_8100 + 3f*dx1/7f;
      final float _10800_adj_8100_pr = _10800_adj_8100 + 4f*dx1/7f;
      final float _10800_adj_8100_pc = _10800_adj_8100 + 9f*dx1/14f;
      
      /* Frame. */
      Path path00 = new Path();
      loc.set(_00, _00);
      strokes[0x0] = true;
      tmp[0] = _00; tmp[1] = _00;
      PathPointsBuilder.moveToPoints(path00, loc, tmp);
      tmp[0] = _00; tmp[1] = _21600;
      PathPointsBuilder.lineToPoints(path00, loc, tmp, 2);
      tmp[0] = _21600; tmp[1] = _00;
      // This step goes through relLineToPoints, so (21600, 0) is applied from the current point
      // (0, 21600).
      PathPointsBuilder.relLineToPoints(path00, loc, tmp);
      tmp[0] = _21600; tmp[1] = _00;
      PathPointsBuilder.lineToPoints(path00, loc, tmp, 2);
      path00.close();
      path00.transform(m);
      paths[0x0] = path00;
      fillModes[0x0] = 0x00;
      
      /* Bevel. */
      Path path01 = new Path();
      loc.set(0f, 0f);
      strokes[0x1] = true;
      tmp[0] = adj; tmp[1] = adj;
      PathPointsBuilder.moveToPoints(path01, loc, tmp);
      // -1 holds only while the path is built; it is replaced by 0 after storing.
      fillModes[0x1] = -0x01;
      tmp[0] = adj; tmp[1] = _21600_adj;
      tmp[2] = _21600_adj; tmp[3] = _21600_adj;
      tmp[4] = _21600_adj; tmp[5] = adj;
      PathPointsBuilder.lineToPoints(path01, loc, tmp, 6);
      path01.close();
      path01.transform(m);
      paths[0x1] = path01;
      fillModes[0x1] = 0x00;
      
      /* Top-left fold line. */
      Path path02 = new Path();
      loc.set(0f, 0f);
      strokes[0x2] = true;
      tmp[0] = _00; tmp[1] = _00;
      PathPointsBuilder.moveToPoints(path02, loc, tmp);
      fillModes[0x2] = -0x01;
      tmp[0] = adj; tmp[1] = adj;
      // Fold lines are not closed, so each stays a single segment from an outer corner to an inner
      // one.
      PathPointsBuilder.lineToPoints(path02, loc, tmp, 2);
      path02.transform(m);
      paths[0x2] = path02;
      fillModes[0x2] = 0x00;
      
      /* Bottom-left fold line. */
      Path path03 = new Path();
      loc.set(0f, 0f);
      strokes[0x3] = true;
      tmp[0] = _00; tmp[1] = _21600;
      PathPointsBuilder.moveToPoints(path03, loc, tmp);
      fillModes[0x3] = -0x01;
      tmp[0] = adj; tmp[1] = _21600_adj;
      PathPointsBuilder.lineToPoints(path03, loc, tmp, 2);
      path03.transform(m);
      paths[0x3] = path03;
      fillModes[0x3] = 0x00;
      
      /* Bottom-right fold line. */
      Path path04 = new Path();
      loc.set(0f, 0f);
      strokes[0x4] = true;
      tmp[0] = _21600; tmp[1] = _21600;
      PathPointsBuilder.moveToPoints(path04, loc, tmp);
      fillModes[0x4] = -0x01;
      tmp[0] = _21600_adj; tmp[1] = _21600_adj;
      PathPointsBuilder.lineToPoints(path04, loc, tmp, 2);
      path04.transform(m);
      paths[0x4] = path04;
      fillModes[0x4] = 0x00;
      
      /* Top-right fold line. */
      Path path05 = new Path();
      loc.set(0f, 0f);
      strokes[0x5] = true;
      tmp[0] = _21600; tmp[1] = _00;
      PathPointsBuilder.moveToPoints(path05, loc, tmp);
      fillModes[0x5] = -0x01;
      tmp[0] = _21600_adj; tmp[1] = adj;
      PathPointsBuilder.lineToPoints(path05, loc, tmp, 2);
      path05.transform(m);
      paths[0x5] = path05;
      fillModes[0x5] = 0x00;
      
      // The curved outline starts at (plm, plt) and alternates cornerArcsCcw and cornerArcsCw
      // calls, passing three points or one point at a time. One straight run, (pr, pbr) to (pt,
      // pbr) to (pt, prb), lies between them, and close() returns to the start.
      Path path06 = new Path();
      loc.set(0f, 0f);
      strokes[0x6] = true;
      tmp[0] = _10800_adj_8100_plm; tmp[1] = _10800_adj_8100_plt;
      PathPointsBuilder.moveToPoints(path06, loc, tmp);
      tmp[0] = _10800; tmp[1] = _10800_adj_8100;
      tmp[2] = _10800_adj_8100_prt; tmp[3] = _10800_adj_8100_plt;
      tmp[4] = _10800_adj_8100_pc; tmp[5] = _10800;
      PathPointsBuilder.cornerArcsCcw(path06, loc, tmp, 6);
      tmp[0] = _10800_adj_8100_pr; tmp[1] = _10800_adj_8100_prb;
      PathPointsBuilder.cornerArcsCw(path06, loc, tmp, 2);
      tmp[0] = _10800_adj_8100_pr; tmp[1] = _10800_adj_8100_pbr;
      tmp[2] = _10800_adj_8100_pt; tmp[3] = _10800_adj_8100_pbr;
      tmp[4] = _10800_adj_8100_pt; tmp[5] = _10800_adj_8100_prb;
      PathPointsBuilder.lineToPoints(path06, loc, tmp, 6);
      tmp[0] = _10800_adj_8100_pr; tmp[1] = _10800_adj_8100_pbm;
      PathPointsBuilder.cornerArcsCcw(path06, loc, tmp, 2);
      tmp[0] = _10800_adj_8100_pc; tmp[1] = _10800_adj_8100_plt;
      tmp[2] = _10800; tmp[3] = _10800_adj_8100_plf;
      tmp[4] = _10800_adj_8100_prm; tmp[5] = _10800_adj_8100_plt;
      PathPointsBuilder.cornerArcsCw(path06, loc, tmp, 6);
      path06.close();
      path06.transform(m);
      paths[0x6] = path06;
      // Glyph paths use fillModes 3; the frame paths use 0.
      fillModes[0x6] = 0x03;
      
      Path path07 = new Path();
      loc.set(0f, 0f);
      strokes[0x7] = true;
      tmp[0] = _10800; tmp[1] = _10800_adj_8100_prt;
      PathPointsBuilder.moveToPoints(path07, loc, tmp);
      tmp[0] = _10800_adj_8100_pbm; tmp[1] = _10800_adj_8100_plb;
      tmp[2] = _10800; tmp[3] = _21600_adj_8100;
      tmp[4] = _10800_adj_8100_prb; tmp[5] = _10800_adj_8100_plb;
      tmp[6] = _10800; tmp[7] = _10800_adj_8100_prt;
      // The four points are the left, bottom, right and top of a circle of radius 3 * dx1 / 28
      // about (10800, plb). The last point equals the starting point. With the default the radius
      // is about 1446 units.
      PathPointsBuilder.cornerArcsCw(path07, loc, tmp, 8);
      path07.close();
      path07.transform(m);
      paths[0x7] = path07;
      fillModes[0x7] = 0x03;
      
      // The text area is the inner panel, mapped like the matrix and truncated to int.
      outputRect.set(
            (int)(tx + sx*adj),
            (int)(ty + sy*adj),
            (int)(tx + sx*_21600_adj),
            (int)(ty + sy*_21600_adj));
   }
   
   @Override
   public final int getPathCount() {
      return 8;
   }
   
   @Override
   protected final boolean hasCenterPoints() {
      return false;
   }
   
}
