package com.qo.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.function.IntPredicate;

/** Shared test input (OOXML relationship parts, pictures) and pixel counting for the viewers' tests. */
public final class ViewerTesting {
  private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

  private ViewerTesting() {
  }

  /**
   * A relationships part from pairs of type and target. A short type is one of the standard
   * relationship types; a target with a scheme is external.
   */
  public static String rels(String... typeAndTarget) {
    StringBuilder b = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
    for (int i = 0; i < typeAndTarget.length; i += 2) {
      b.append("<Relationship Id=\"rId").append(i / 2 + 1).append("\" Type=\"").append(typeAndTarget[i].contains("/") ? "" : REL)
          .append(typeAndTarget[i]).append("\" Target=\"").append(typeAndTarget[i + 1])
          .append(typeAndTarget[i + 1].contains("://") ? "\" TargetMode=\"External\"/>" : "\"/>");
    }
    return b.append("</Relationships>").toString();
  }

  /** An 8x8 PNG picture of one colour. */
  public static byte[] png(int color) {
    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    return png.toByteArray();
  }

  /** The pixels of exactly this colour. */
  public static int count(Bitmap b, int color) {
    return count(b, c -> c == color);
  }

  /** The pixels whose colour passes the test. */
  public static int count(Bitmap b, IntPredicate pixel) {
    int n = 0;
    for (int y = 0; y < b.getHeight(); y++) {
      for (int x = 0; x < b.getWidth(); x++) {
        if (pixel.test(b.getPixel(x, y))) {
          n++;
        }
      }
    }
    return n;
  }
}
