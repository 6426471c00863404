/*
 * Searches below one URI of a single file system on a background thread, for the URI-scoped
 * MxEngine.search. Matches are reported while the search runs rather than returned, and the
 * response listener only hears completion or failure.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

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

class SearchCallable implements Callable<Void> {
  private MxEngine engine;
  private FileSystem fileSystem;
  private SearchListener listener;
  private String query;
  private Uri uri;

  SearchCallable(MxEngine engine, SearchListener listener, FileSystem fileSystem, Uri uri,
      String query) {
    this.engine = engine;
    this.listener = listener;
    this.fileSystem = fileSystem;
    this.uri = uri;
    this.query = query;
  }

  public Void call() throws DeleteException, DirectoryNotWritableException,
  FileAlreadyExistsException, FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException, MxCommException,
  MxServerException, NoDiskSpaceException, RenameException,
  UnsupportedActionException
  {
    // The proxy posts each match to the engine's handler, so the caller's listener runs on that
    // thread, not on the searching one.
    MxEngine.SearchListenerProxy proxy = new MxEngine.SearchListenerProxy(engine, listener);
    fileSystem.doSearch(uri, query, proxy);
    return null;
  }
}
