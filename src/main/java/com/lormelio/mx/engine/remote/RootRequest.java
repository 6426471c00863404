/*
 * Fetches the top-level file list of a service with a GET whose address ServerData builds from the
 * root URI and the login credentials. FileListResponseParser turns the answer into MxFile entries.
 * Parse and read failures become MxCommException, and the reader is closed on every path.
 */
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

/**
 * Lists the root of a service for the given login credentials.
 */
public class RootRequest extends RequestBase {
    private final Uri rootUri;
    private final String[] credentials;

    public RootRequest(Context context, Uri rootUri, String[] credentials) {
        super(context);
        this.rootUri = rootUri;
        // Copies the credentials array, so later changes by the caller don't alter the request; a
        // null array throws here.
        this.credentials = credentials.clone();
    }

    @Override
    protected MxFile[] doCall(RequestImpl impl) throws MxCommException {
        BufferedReader reader = impl.getResponseReader();
        try {
            // The parser reads straight from the response reader, so the body is streamed rather
            // than loaded into one JSON object first.
            return new FileListResponseParser().parse(reader);
        } catch (JSONException e) {
            throw new MxCommException("Couldn't parse file list JSON.", e);
        } catch (IOException e) {
            throw new MxCommException("Couldn't read file list JSON.", e);
        } finally {
            StreamUtils.closeReader(reader);
        }
    }

    @Override
    protected HttpRequest doCreateHttpRequest() {
        return new HttpGet(URI.create(ServerData.getRoot(rootUri, credentials)));
    }
}
