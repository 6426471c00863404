package com.lormelio.mx.engine;

import android.net.Uri;

/**
 * Compares URIs by their string form. Two nulls are equal; a null never equals a URI.
 */
public class UriComparator {
  private UriComparator() {
  }

  public static boolean equals(Uri a, Uri b) {
    if (a == null || b == null) {
      return a == b;
    }
    return a.toString().equals(b.toString());
  }
}
