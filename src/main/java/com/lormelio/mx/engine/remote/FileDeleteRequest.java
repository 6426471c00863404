/*
 * Deletes one remote file with a GET request built from the account and the file Uri, and returns
 * that same Uri once the reply confirms the delete.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;

/**
 * Deletes remote file.
 * 
 */
public class FileDeleteRequest extends RequestBase {
    private final Uri fileUri;
    private final Account account;
    
    public FileDeleteRequest(Context context, Account account, Uri fileUri) {
        super(context);
        this.account = account;
        this.fileUri = fileUri;
    }

    @Override
    protected Uri doCall(RequestImpl impl) throws MxCommException {
        // Only the presence of "delete.status" is checked, not its value; the Uri returned is the
        // one that was asked for.
        String deleteStatus = impl.getResponseJSON().optString("delete.status", null);
        if (deleteStatus == null) {
            throw new RuntimeException("Missing deletion status field.");
        }
        return fileUri;
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        String url = ServerData.getDeleteFile(account, fileUri);
        URI uri = URI.create(url);
        return new HttpGet(uri);
    }

}
