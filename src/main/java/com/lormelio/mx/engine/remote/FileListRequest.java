package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxCommException;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;

import unnamed.StreamUtils;

/** Makes a HTTP GET request for a remote file listing.
 * 
 *  This class makes a HTTP GET request to a given URI, and returns an array of
 *  MxFile objects representing the files and folders at that URI. 
 * 
 */
public class FileListRequest extends RequestBase {
    private final Account account;
    private final Uri directoryUri;
    
    /** Creates a request with the context, account, and URI to use for
     *  acting on the request. 
     */
    public FileListRequest(Context context, Account account, Uri directoryUri) {
        super(context);
        this.account = account;
        this.directoryUri = directoryUri;
    }

    @Override
    protected MxFile[] doCall(RequestImpl impl) throws MxCommException {
        FileListResponseParser parser;
        MxFile[] files;
        // The reader is closed in finally whether parsing succeeds or fails. JSON errors and read
        // errors both become MxCommException, so callers handle a single checked type.
        BufferedReader reader = impl.getResponseReader(); 
        try {
            parser = new FileListResponseParser();
            files = parser.parse(reader);
        } catch (JSONException e) {
            throw new MxCommException("Couldn't parse file list JSON.", e);
        } catch (IOException e) {
            throw new MxCommException("Couldn't read file list JSON.", e);
        } finally {
            StreamUtils.closeReader(reader);
        }
        return files;
    }
    
    @Override
    protected HttpRequest doCreateHttpRequest() {
        // The listing address is built from the account and the directory URI.
        String uri = ServerData.getListDirectory(account, directoryUri);
        URI requestUri = URI.create(uri);
        return new HttpGet(requestUri);
    }

}
