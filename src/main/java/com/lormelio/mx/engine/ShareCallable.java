/*
 * Hands files and message details to a file system's share operation on a background thread for
 * MxEngine.share. The file system is the one that handles the first file's URI; every field goes
 * to share unchanged and in its stored order, and the listener gets only completion or an error.
 */
package com.lormelio.mx.engine;

import android.content.Context;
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

class ShareCallable implements Callable<Void> {
  private MxEngine engine;
  private Context context;
  private FileSystem fileSystem;
  private Uri uri;
  private String subject;
  private String body;
  private String recipients;
  private Meeting meeting;
  private String title;
  private MxFile[] files;

  /**
   * The parameters are stored in the order MxEngine.share passes its arguments; keep both in step
   * when changing either.
   */
  ShareCallable(MxEngine engine, FileSystem fileSystem, Context context,
      Uri uri, String subject, String body, String recipients,
      Meeting meeting, String title, MxFile[] files) {
    this.engine = engine;
    this.fileSystem = fileSystem;
    this.context = context;
    this.uri = uri;
    this.subject = subject;
    this.body = body;
    this.recipients = recipients;
    this.meeting = meeting;
    this.title = title;
    this.files = files;
  }

  public Void call() throws DeleteException, DirectoryNotWritableException,
  FileAlreadyExistsException, FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException, MxCommException,
  MxServerException, NoDiskSpaceException, RenameException,
  UnsupportedActionException
  {
    // The context passed here is the one given to MxEngine.share, not the engine's own.
    fileSystem.share(context, uri, subject, body, recipients, meeting, title, files);
    return null;
  }
}
