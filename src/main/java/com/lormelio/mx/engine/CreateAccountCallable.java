/*
 * Runs an account-creation request off the calling thread for MxEngine.createAccount. The request
 * gets the engine's context and the given username and password. Its answer is returned as a
 * LoginResult to the task running this callable, which passes it, or any exception, to the
 * response listener.
 */
package com.lormelio.mx.engine;

import com.lormelio.mx.engine.remote.CreateAccountRequest;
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

class CreateAccountCallable implements Callable<MxEngine.LoginResult> {
  private MxEngine engine;
  private String username;
  private String password;

  CreateAccountCallable(MxEngine engine, String username, String password) {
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
    CreateAccountRequest createAccountRequest = new CreateAccountRequest(engine.context, username, password);
    // The cast relies on the request answering with a LoginResult; any other type fails here and
    // reaches the listener as an error instead of a response.
    return (MxEngine.LoginResult) createAccountRequest.call();
  }
}
