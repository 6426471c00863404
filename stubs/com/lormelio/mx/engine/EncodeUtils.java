package com.lormelio.mx.engine;

/**
 * Plain stand-in: the server key of a new account was derived by the maker's own hidden
 * algorithm, which is not part of this project. Account creation is behind hasConnect=false; this
 * only lets the request compile and hands on the input unchanged.
 */
public class EncodeUtils {
  private EncodeUtils() {
  }

  public static String genareteMxServerKey(String value) {
    return value;
  }
}
