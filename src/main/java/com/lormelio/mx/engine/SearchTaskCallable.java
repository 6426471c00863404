/*
 * Runs one file system's search from its root, as one of the tasks that AggregatingSearchListener
 * starts for a search across all sources. Matches go straight to the aggregator, which posts them
 * to the engine's handler.
 */
package com.lormelio.mx.engine;

import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnsupportedActionException;

import java.util.concurrent.Callable;

class SearchTaskCallable implements Callable<Integer> {
  private AggregatingSearchListener listener;
  private FileSystem fileSystem;
  private String query;
  private int hash;

  SearchTaskCallable(AggregatingSearchListener listener, FileSystem fileSystem, String query, int hash) {
    this.listener = listener;
    this.fileSystem = fileSystem;
    this.query = query;
    this.hash = hash;
  }

  public Integer call() throws DeleteException, DirectoryNotWritableException,
      FileAlreadyExistsException, FileCreationException, FileNotFoundException,
      InvalidFileNameCharacterException, InvalidNameException, MxCommException,
      MxServerException, NoDiskSpaceException, RenameException, UnsupportedActionException {
    fileSystem.doSearch(fileSystem.getRoot(), query, listener);
    // The returned hash is the key the aggregator stored this task under; its handleResponse
    // removes that entry and reports completion once none are left.
    return hash;
  }
}
