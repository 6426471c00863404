package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.ApplicationUtils;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ProgressListener;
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

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;

import unnamed.StreamUtils;

/** Copies a remote file to a local or different remote file system.
 * 
 *  This will open the given file from the remote file system using a GET request
 *  and will store its contents in a local or other remote URI given in the 
 *  constructor. The copy of the file at the destination may have a different name
 *  than the original.
 * 
 */
public class FileCopyRequest extends RequestBase {
    private final MxFile m_sourceFile;
    private final Uri m_targetUri;
    private final Account account;
    private final boolean overwrite;
    private final FileSystem m_fileSystem;
    private final ProgressListener m_progressListener;

    /** Must supply a file in the remote file system as a source file along with 
     *  a URI to store the file locally. A file system must be supplied for handling
     *  file creation at the destination URI. 
     *  
     *  @param  context    The application context.
     *  @param  account    Account needed to access the remote file system.
     *  @param  file       Remote file to open and copy.
     *  @param  targetUri  URI that the given file will be copied to.
     *  @param  fileSystem The file system associated with the given URI.
     *  @param  overwrite  Whether to over write a file with same name
     *                     at the destination URI 
     */
    public FileCopyRequest(Context context, Account account, MxFile file, Uri targetUri,
                           FileSystem fileSystem, boolean overwrite,
                           ProgressListener progressListener) {
        super(context);
        this.account = account;
        m_sourceFile = file;
        m_targetUri = targetUri;
        m_fileSystem = fileSystem;
        m_progressListener = progressListener;
        this.overwrite = overwrite;
    }
    
    @Override
    protected Uri doCall(RequestImpl impl) throws DeleteException,
            DirectoryNotWritableException, FileAlreadyExistsException,
            FileCreationException, FileNotFoundException,
            InvalidFileNameCharacterException, InvalidNameException,
            MxCommException, MxServerException, NoDiskSpaceException,
            RenameException, UnsupportedActionException {
        // Names of sources that are not on the local "file" scheme are normalized against their
        // MIME type. Local names are kept unchanged.
        String filename = m_sourceFile.getName();
        // Normalize the name of files that don't come from the local file system.
        if (!m_sourceFile.getUri().getScheme().equals("file")) {
        	filename = ApplicationUtils.getNormalizedFileName(filename, m_sourceFile.getMimeType());
        }
        // The size comes from the response length reported by impl. The name, MIME type and
        // modified time come from the source file.
        FileInfo fileInfo = new FileInfo(filename, m_sourceFile.getMimeType(), m_sourceFile.getModified(), impl.getResponseLength());
        InputStream responseInputStream = impl.getResponseStream();
        try {
            // The response stream is closed in the finally block whether createFile() returns or
            // throws. createFile() must therefore consume all the data it needs before returning.
            return m_fileSystem.createFile(m_targetUri, fileInfo, responseInputStream, overwrite, m_progressListener, true);
        } finally {
            StreamUtils.closeInputStream(responseInputStream);
        }
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        // URI.create() throws IllegalArgumentException if ServerData builds a malformed address.
        String uri = ServerData.getGetFile(account, m_sourceFile.getUri());
        URI requestUri = URI.create(uri);
        return new HttpGet(requestUri);
    }
}
