package com.lormelio.mx.engine.remote;

import android.content.Context;

import com.lormelio.mx.engine.FileCache;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;

import unnamed.StreamUtils;

/** Saves a remote file to the file system handled by the application. 
 *
 *  This will open the given file from the remote file system using a GET request
 *  and will store its contents in the file cache given in the constructor.
 *  
 */
public class FileOpenRequest extends RequestBase {
    private final Account account;
    private final FileCache fileCache;
    private final MxFile file;
    final ProgressListener progressListener;
    
    /** Must supply a file in the remote file system, which file cache to 
     *  store that file in, and of course the account to be accessed.
     * 
     * @param context Application context.
     * @param account Account for the remote file system for the given file.
     * @param fileCache File cache where the downloaded file will be stored.
     * @param file Remote file to open and copy.
     * @param progressListener Progress listener.
     */
    public FileOpenRequest(Context context, Account account, FileCache fileCache,
            MxFile file, ProgressListener progressListener) {
        super(context);
        this.account = account;
        this.fileCache = fileCache;
        this.file = file;
        this.progressListener = progressListener;
    }

    /**
     * The outer listener is initialized with the response length. The cache's save progress is
     * then forwarded as updates of the file's bytes. progressListener may be null, and every
     * forward checks for that.
     */
    protected MxFile createResponseFromStream(InputStream in, long length) throws FileCreationException, NoDiskSpaceException {
        if (progressListener != null) {
            progressListener.init(length);
        }

        // The cached copy keeps the source file's fields but takes its size from the response
        // length.
        MxFile cacheFile = new MxFile.Builder(file).setSize(length).build();
        fileCache.put(cacheFile, in, new FileCache.Progress() {
            public void update(long bytes) {
                if (progressListener != null) 
                    progressListener.update(file.getName(), bytes);
            }
        });
        return cacheFile;
    }

    @Override
    public MxFile doCall(RequestImpl impl) throws FileCreationException, NoDiskSpaceException {
        // The length is read before the stream is taken. The stream is closed in finally even if
        // storing it in the cache fails.
        long responseLength = impl.getResponseLength();
        InputStream responseInputStream = impl.getResponseStream();
        try {
            return createResponseFromStream(responseInputStream, responseLength);
        } finally {
            StreamUtils.closeInputStream(responseInputStream);
        }
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        // The download address is built from the account and the remote file's URI.
        String url = ServerData.getGetFile(account, file.getUri());
        URI uri = URI.create(url);
        return new HttpGet(uri);
    }
}
