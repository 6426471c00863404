/*
 * Sends a login request for a username and password on a background thread, for MxEngine.login.
 * The request object is given the engine's context and the credentials, and its answer becomes the
 * LoginResult delivered to the response listener.
 */
package com.lormelio.mx.engine;

import com.lormelio.mx.engine.remote.LoginRequest;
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

class LoginCallable implements Callable<MxEngine.LoginResult> {
  private MxEngine engine;
  private String username;
  private String password;

  LoginCallable(MxEngine engine, String username, String password) {
    this.engine = engine;
    this.username = username;
    this.password = password;
  }

  public MxEngine.LoginResult call() throws DeleteException, DirectoryNotWritableException,
  FileAlreadyExistsException, FileCreationException, FileNotFoundException,
  InvalidFileNameCharacterException, InvalidNameException, MxCommException,
  MxServerException, NoDiskSpaceException, RenameException,
  UnsupportedActionException
  {
    LoginRequest loginRequest = new LoginRequest(engine.context, username, password);
    // The cast assumes the login request answers with a LoginResult; any other answer fails here
    // and is reported as an error rather than a response.
    return (MxEngine.LoginResult) loginRequest.call();
  }
}
