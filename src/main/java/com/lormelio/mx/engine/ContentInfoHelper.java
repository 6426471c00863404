/*
 * Answers a URI's name, size and MIME type. File URIs are read straight from the file system;
 * other URIs come from a ContentResolver query for a single OpenableColumns column, with fallbacks
 * when the provider gives nothing. The three methods are independent and may be called in any
 * order.
 */
package com.lormelio.mx.engine;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.MimeTypes;

/**
 * Name, size and type of a file or content URI, as the save screens need them.
 */
public class ContentInfoHelper {
  private ContentInfoHelper() {
  }

  public static String getContentName(ContentResolver resolver, Uri uri) {
    // File URIs skip the resolver, and the name is the last path component.
    if ("file".equals(uri.getScheme())) {
      return new File(uri.getPath()).getName();
    }
    Cursor cursor = query(resolver, uri, OpenableColumns.DISPLAY_NAME);
    if (cursor != null) {
      try {
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
          return cursor.getString(0);
        }
      } finally {
        cursor.close();
      }
    }
    // Reached when the query failed, returned no row or gave a null name; the URI's last segment
    // may itself be null.
    return uri.getLastPathSegment();
  }

  /**
   * The size in bytes; when nothing tells it, the stream is read through and counted.
   */
  public static Long getContentSize(ContentResolver resolver, Uri uri) {
    if ("file".equals(uri.getScheme())) {
      return new File(uri.getPath()).length();
    }
    Cursor cursor = query(resolver, uri, OpenableColumns.SIZE);
    if (cursor != null) {
      try {
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
          return cursor.getLong(0);
        }
      } finally {
        cursor.close();
      }
    }
    // With no size column, the stream is read to its end in 8 KiB chunks and the bytes are
    // counted; a missing stream or a read failure gives null.
    InputStream in = null;
    try {
      in = resolver.openInputStream(uri);
      if (in == null) {
        return null;
      }
      long size = 0;
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) >= 0) {
        size += n;
      }
      return size;
    } catch (IOException e) {
      return null;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // nothing to do
        }
      }
    }
  }

  /**
   * The resolver's type, else the one the name's extension gives.
   */
  public static String getContentType(ContentResolver resolver, Uri uri, String name) {
    // File URIs go straight to the extension lookup, and a null name with no resolver type gives
    // null.
    String type = "file".equals(uri.getScheme()) ? null : resolver.getType(uri);
    if (type == null && name != null) {
      type = MimeTypes.getMimeTypeFromName(name);
    }
    return type;
  }

  private static Cursor query(ContentResolver resolver, Uri uri, String column) {
    try {
      return resolver.query(uri, new String[] {column}, null, null, null);
    } catch (RuntimeException e) {
      return null;
    }
  }
}
