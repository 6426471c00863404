/*
 * Creates a folder under a parent Uri with a GET request whose address ServerData builds from the
 * account, the parent and the name, then returns the new folder's Uri from the "uri" field of the
 * reply's "item" object.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.exceptions.MxCommException;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * Creates a folder in the given location on the remote file system.
 * 
 *  The created folder's Uri is returned in the result.
 * 
 */
public class CreateFolderRequest extends RequestBase {

    private final Uri parentUri;
    private final String folderName;
    private final Account account;
    
    public CreateFolderRequest(Context context, Account account, Uri parentUri, String folderName) {
        super(context);
        this.account = account;
        this.parentUri = parentUri;
        this.folderName = folderName;
    }

    @Override
    protected Uri doCall(RequestImpl impl) throws MxCommException {
        // Both lookups fall back to null, so a missing "item" object or a missing "uri" field ends
        // in the same RuntimeException.
        JSONObject item = impl.getResponseJSON().optJSONObject("item");
        String uriString = item != null ? item.optString("uri", null) : null;
        if (uriString == null) {
            throw new RuntimeException("Missing create folder response URI field.");
        }
        return Uri.parse(uriString);
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        // Every parameter travels in the URL; the request has no body.
        String url = ServerData.getCreateFolder(account, parentUri, folderName);
        URI uri = URI.create(url);
        return new HttpGet(uri);
    }

    
}
