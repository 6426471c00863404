package com.lormelio.mx.engine;

/**
 * Receives each file a search finds, as it is found.
 */
public interface SearchListener {
  public void handleSearchResult(MxFile file);
}
